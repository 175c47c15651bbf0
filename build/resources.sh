#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes on the class paths and
# runs Debian's aapt over the app's and the AARs' resources, writing R and the resources apk.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=()
packages=()
for aar in "$target"/aar-files/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$target/aar/$name"
    [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        case "$name" in
            androidx.test.*) unzip -qo "$dir/classes.jar" -d "$target/test-classes" ;;
            *) unzip -qo "$dir/classes.jar" -d "$target/classes" ;;
        esac
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        package="$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
        # me.dm7's R classes are checked in under src/main/java.
        case "$package" in me.dm7.*) ;; *) packages+=("$package") ;; esac
    fi
done
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" \
    -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" \
    --extra-packages "$extra"
# The app's own Manifest.java (checked in) holds the permission constant aapt also writes.
rm -f "$target/generated-sources/r/ir/quanoren/quanorenApp/Manifest.java"
