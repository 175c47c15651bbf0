package ir.quanoren.quanorenApp.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.Result;

import ir.quanoren.quanorenApp.QuanorenApplication;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans a bill barcode (13-digit bill id followed by the payment id) and leaves it in
 * QuanorenApplication.billId as bill id, "-", payment id, the form PayBillsWithIdFragment.onResume
 * reads back.
 */
public class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        String text = rawResult.getText();
        // Text of 13 characters or fewer is passed on as it is; the fragment shows it as invalid.
        QuanorenApplication.billId = text.length() > 13 ? text.substring(0, 13) + "-" + text.substring(13) : text;
        finish();
    }
}
