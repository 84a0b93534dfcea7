/*
 * Collects a winner's name, email, phone and city in a dialog and saves them as a Winner row in
 * Parse, linked to the given Soup. Back presses and outside taps do not close the dialog; only the
 * cancel text or a successful save closes it. Send first runs verifyForm, and the row is built and
 * saved in the background only when every field passes.
 */
package com.soltezo.olimpica.helpers;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.soltezo.olimpica.R;
import com.soltezo.olimpica.models.Soup;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

public class CongratulationsAlert extends AlertDialog {
    EditText personName;
    EditText personEmail;
    EditText personPhone;
    TextView textVerification;
    EditText personCity;

    public CongratulationsAlert(Context context, Soup soup) {
        super(context);
        View view = getLayoutInflater().inflate(R.layout.winner_alert_layout, null);
        personName = view.findViewById(R.id.personName);
        personEmail = view.findViewById(R.id.personEmail);
        personPhone = view.findViewById(R.id.personPhone);
        textVerification = view.findViewById(R.id.verifyText);
        personCity = view.findViewById(R.id.personCity);
        TextView cancelAction = view.findViewById(R.id.actionCancel);
        Button sendButton = view.findViewById(R.id.sendBtn);
        setCancelable(false);
        setView(view);

        cancelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(verifyForm()){
                    ParseObject object = new ParseObject("Winner");
                    object.put("name", personName.getText().toString());
                    object.put("email", personEmail.getText().toString());
                    // The phone is stored as the number its digits make; signs, spaces and dashes
                    // are dropped.
                    object.put("phone", Long.valueOf(personPhone.getText().toString().replaceAll("\\D", "")));
                    object.put("city", personCity.getText().toString());
                    // The Soup is stored as a pointer built from its object id alone, so the Soup
                    // does not have to be fetched before saving.
                    object.put("soup", ParseObject.createWithoutData("Soup", soup.getObjectId()));
                    // On success a toast confirms and the dialog closes. On failure the error is
                    // printed and the form stays open with its contents, so the user can press
                    // send again.
                    object.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if(e == null){
                                Toast.makeText(getContext(),"Registro Exitoso!", Toast.LENGTH_SHORT).show();
                                dismiss();
                            }else{
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * Checks the fields in the order name, email, phone, city and stops at the first empty one,
     * setting an error on that field only and returning false. The phone counts as empty when it
     * holds no digits, so "+ -" fails while "300 123" passes. Only emptiness is checked, not the
     * email format.
     */
    boolean verifyForm(){
        if(personName.getText().toString().isEmpty()){
            personName.setError("*Ingrese su nombre y apellido.");
            return false;
        }else if(personEmail.getText().toString().isEmpty()){
            personEmail.setError("*Ingrese su correo eléctronico.");
            return false;
        }else if(personPhone.getText().toString().replaceAll("\\D", "").isEmpty()){
            personPhone.setError("*Ingrese su teléfono");
            return false;
        }else if(personCity.getText().toString().isEmpty()){
            personCity.setError("*Ingrese ciudad");
            return false;
        }
        textVerification.setText("");
        return true;
    }
}
