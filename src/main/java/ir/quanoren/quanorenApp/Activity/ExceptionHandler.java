package ir.quanoren.quanorenApp.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Opens the crash screen with the stack trace under "error", finishes the crashing screen and ends
 * the process, whose main thread is gone.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;

    public ExceptionHandler(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));

        Intent intent = new Intent(context, ForceCloseCatchActivity.class);
        intent.putExtra("error", stackTrace.toString());
        context.startActivity(intent);

        if (context instanceof Activity)
            ((Activity) context).finish();
        Process.killProcess(Process.myPid());
    }
}
