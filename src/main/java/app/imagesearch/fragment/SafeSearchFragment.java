/*
 * A dialog for choosing one of three filter levels. The choice is stored under the key "filter" in
 * the "sharedprefs3" preferences file. On open it reads the stored value, with "high" as the
 * default, and checks the matching radio button. Picking a button saves its label, shows it in a
 * toast and closes the dialog. Cancel closes the dialog without saving.
 */
package app.imagesearch.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.evroren.imagesearch.R;

public class SafeSearchFragment extends DialogFragment {

    public RadioButton highRadio, mediumRadio, offRadio;
    public TextView cancelText;
    public String filterValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_safe_search, container, false);

        highRadio = view.findViewById(R.id.idradiohigh);
        mediumRadio = view.findViewById(R.id.idradiomedium);
        offRadio = view.findViewById(R.id.idradioOff);
        cancelText = view.findViewById(R.id.idtvcancel);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        final SharedPreferences prefs = getActivity().getSharedPreferences("sharedprefs3", Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = prefs.edit();
        // A stored value other than the three labels leaves every button unchecked.
        filterValue = prefs.getString("filter", "high");

        // These buttons are checked before the change listener is attached below. That is why
        // restoring the state neither saves it again nor dismisses the dialog.
        if (filterValue.equals("high")){
            highRadio.setChecked(true);
        }else if (filterValue.equals("medium")){
            mediumRadio.setChecked(true);
        }else if (filterValue.equals("off")){
            offRadio.setChecked(true);
        }


        RadioGroup radioGroup = view.findViewById(R.id.radioGroupsafe);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);

                String message;

                boolean isChecked = radioButton.isChecked();
                // Each known button id maps to the string that gets stored. Any other id, such as
                // -1 when the group is cleared, returns without saving or closing.
                switch (checkedId) {
                    case R.id.idradiohigh:

                        message = "high";


                        break;
                    case R.id.idradiomedium:

                        message = "medium";

                        break;
                    case R.id.idradioOff:

                        message = "off";
                        break;
                    default:

                        return;
                }
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                editor.putString("filter", message);
                // apply updates the in-memory preferences at once and writes them to disk in the
                // background, so a later read in the same process sees the new level.
                editor.apply();
                dismiss();
            }
        });


        return view;
    }
}
