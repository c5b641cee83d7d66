/*
 * Toggles an EditText between masked and plain password display on each click, and marks the
 * clicked view as selected while the text is shown.
 */
package com.exception.android.yipubao.view.listener;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

public class ShowPasswordListener implements View.OnClickListener {

    private EditText editText;
    private boolean show = false;

    public ShowPasswordListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        show = !show;
        showPassword(v);
    }

    private void showPassword(View view) {
        editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Keeps the cursor at the end of the text after the display switch, where typing
        // continues.
        editText.setSelection(editText.getText().toString().length());
        view.setSelected(show);
    }
}
