package com.bratenor.scope.p2pcam;

import android.app.Dialog;
import android.content.Context;

import com.bratenor.scope.R;

// A progress dialog that shows the loading animation alone, in the style CustomProgressDialog
public class CustomProgressDialog extends Dialog {
    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(R.layout.customprogressdialog);
    }
}
