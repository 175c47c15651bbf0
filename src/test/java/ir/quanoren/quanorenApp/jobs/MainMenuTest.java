package ir.quanoren.quanorenApp.jobs;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ir.quanoren.quanorenApp.AppTest;
import ir.quanoren.quanorenApp.R;
import ir.quanoren.quanorenApp.Activity.MainTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuTest extends AppTest {
    @Test
    public void probe() throws Exception {
        MainTest main = signIn("09121234567");
        advance(5000);
        System.out.println("PROBE pie vis " + main.findViewById(R.id.pie).getVisibility() + " animaEnded " + MainTest.animaEnded);
        int[] ids = {R.id.img_cach, R.id.img_pay_bills, R.id.img_buy, R.id.img_wallet, R.id.img_internet_charge,
                R.id.img_operation_service, R.id.img_fine, R.id.img_sim_charge, R.id.img_charity, R.id.img_insurance, R.id.cherge_fast};
        for (int id : ids) {
            tap(main, id);
            Intent i = shadowOf(main).getNextStartedActivity();
            System.out.println("PROBE " + main.getResources().getResourceEntryName(id) + " -> " + i + " dlg " + ShadowDialog.getLatestDialog());
        }
    }
}
