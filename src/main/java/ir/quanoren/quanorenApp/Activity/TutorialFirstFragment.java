/*
 * Defines one tutorial slide that shows an optional drawable and remembers its position in the
 * slider. newInstance puts both values in the fragment's arguments, and onCreateView and
 * getSliderIndex read them back from there.
 */
package ir.quanoren.quanorenApp.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ir.quanoren.quanorenApp.R;

public final class TutorialFirstFragment extends Fragment {
    private ImageView imgSlider ;

    /**
     * Both values are stored as arguments, so they are still there when the system recreates the
     * fragment.
     */
    public static Fragment newInstance(int drawable,int position){

        Fragment slide = new TutorialFirstFragment();

        Bundle args = new Bundle();
        args.putInt("drawable", drawable);
        args.putInt("index_fragment",position);
        slide.setArguments(args);

        return slide;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tutorial,container,false);
        imgSlider = view.findViewById(R.id.img_slider);
        // A drawable of -1 means no image, and the ImageView keeps whatever the layout gives it.
        if (getArguments().getInt("drawable") != -1) {
            imgSlider.setImageResource(getArguments().getInt("drawable"));
        }
        return view;
    }

    public int getSliderIndex() {
        // Returns the position given to newInstance. The fragment must have been created through
        // newInstance for its arguments to exist.
        return getArguments().getInt("index_fragment");
    }
}
