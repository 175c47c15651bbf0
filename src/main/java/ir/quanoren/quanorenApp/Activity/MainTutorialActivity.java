/*
 * Shows the activity_save_bills layout and then runs ButterKnife on this activity. Binding comes
 * after setContentView, so the layout's views exist when bound.
 */
package ir.quanoren.quanorenApp.Activity;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;

import ir.quanoren.quanorenApp.R;

public class MainTutorialActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_bills);
        ButterKnife.bind(this);

    }

}
