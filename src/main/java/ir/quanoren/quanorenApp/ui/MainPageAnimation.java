/*
 * Runs the opening animation of the MainTest screen. The center image is sized to a third of the
 * shorter screen side and faded in. When that fade ends, the CircleLayout "pie" fades in while
 * each of its children flies out from the pie's center to its own laid-out position. The
 * animationIsRun flag lets the fade run only on the first invoke call, though the sizing repeats
 * on every call, and the end of the fade sets MainTest.animaEnded.
 */
package ir.quanoren.quanorenApp.ui;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ir.quanoren.quanorenApp.Activity.MainTest;
import ir.quanoren.quanorenApp.R;

public class MainPageAnimation {
    private MainTest mainActivity;
    private boolean animationIsRun=false;

    public MainPageAnimation(MainTest mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void invoke() {
        final ImageView cenetrImage=(ImageView)mainActivity.findViewById(R.id.image);
        cenetrImage.measure(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        DisplayMetrics dm=mainActivity.getBaseContext().getResources().getDisplayMetrics();

        final int screenWidth=dm.widthPixels;
        final int screenHeight=dm.heightPixels;
        final int metricBase=Math.min(screenWidth,screenHeight);
        int iWidth=cenetrImage.getMeasuredWidth();

        // This scale makes the image a third of the shorter side: on a 1080 by 1920 screen, an
        // image measured at 360 wide gets 1080 / 1080 = 1.
        float scale=(float)metricBase/(iWidth*3);
        cenetrImage.setScaleX(scale);
        cenetrImage.setScaleY(scale);

        if(!animationIsRun){
            animationIsRun=true;
            cenetrImage.setAlpha(0);
            cenetrImage.setVisibility(View.VISIBLE);
            cenetrImage.animate().alpha(1f).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}
                @Override
                public void onAnimationEnd(Animator animation) {
                    CircleLayout pie=(CircleLayout) mainActivity.findViewById(R.id.pie);

                    MainTest.animaEnded=true;
                    final float itemTargetX=pie.getMeasuredWidth()/2;
                    final float itemTargetY=pie.getMeasuredHeight()/2;
                    pie.setVisibility(View.VISIBLE);
                    pie.setAlpha(0);
                    pie.animate().setStartDelay(300).alpha(1f).start();

                    MyInterpolator myInterpolator=null;
                    for(int i=0;i<pie.getChildCount();i++){
                        final View child=pie.getChildAt(i);
                        final float targetX=0;
                        final float targetY=0;
                        // Each child gets a random duration in [1200, 1700) milliseconds, so the
                        // items arrive at slightly different times.
                        final int duration = (int) ((Math.random()*500)+1200);
                        // start every child at the center of the pie
                        child.setX(itemTargetX-child.getWidth()/2);
                        child.setY(itemTargetY-child.getHeight()/2);

                        myInterpolator=new MyInterpolator();

                        int childWidth=child.getMeasuredWidth();
                        // Each child becomes a fifth of the shorter side: 1080 / (216 * 5) = 1.
                        float scale=(float)metricBase/(childWidth*5);
                        child.setScaleX(scale);
                        child.setScaleY(scale);

                        // Translation 0 is the child's laid-out position, so animating to it moves
                        // each child from the center back to where the layout placed it.
                        child.animate().translationX(targetX).translationY(targetY).setStartDelay(300)
                                .setInterpolator(myInterpolator).setDuration(duration)
                                .start();
                    }
                }

                @Override public void onAnimationCancel(Animator animation) {}
                @Override public void onAnimationRepeat(Animator animation) {}
            }).start();

        }

    }

    /**
     * Output rises linearly to 0.85 at input 0.3 (17 / 6 * 0.3). It then follows one full sine
     * cycle of amplitude 1/6 around a line climbing from 0.85 to 1, so it ends at 1 at input 1.
     */
    private class MyInterpolator implements TimeInterpolator{

        @Override
        public float getInterpolation(float input) {
            float result=0;
            if(input<0.3){
                result=(17*input)/6;
            }else{
                // Maps the remaining input onto 0..1 so the sine covers one cycle. Input 0.65
                // gives 0.5 and a result of 0.85 + 0.075 + sin(180°)/6 = 0.925, while 0.475 (a
                // quarter cycle) gives about 1.05, so items overshoot before settling.
                input=(input-0.3f)*10/7;
                result=(float) (0.85+0.15*input+(Math.sin(Math.toRadians(360)*input))/6);
            }
            return result;
        }
    }
}
