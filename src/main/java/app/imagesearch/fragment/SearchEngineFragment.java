/*
 * A dialog for choosing among the Google, Yandex and Bing search engines. The choice is stored
 * under the key "engin" in the "sharedprefs2" preferences file. On open it reads that key, with
 * "google" as the default, and checks the matching radio button. Picking a button saves the engine
 * name, shows it in a toast and closes the dialog. Cancel closes the dialog without saving.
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

public class SearchEngineFragment extends DialogFragment {

    public static final int DEFAULT_INDEX = 0;
    public static int selectedPosition;

    public RadioButton googleRadio, bingRadio, yandexRadio;
    public String engineValue;

    public TextView cancelText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_engine, container, false);

        googleRadio = view.findViewById(R.id.idradiogoogle);
        yandexRadio = view.findViewById(R.id.idradioyandex);
        bingRadio = view.findViewById(R.id.idradiobing);
        cancelText = view.findViewById(R.id.idtvcancelen);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



        final SharedPreferences prefs = getActivity().getSharedPreferences("sharedprefs2", Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = prefs.edit();
        // A stored value other than the three names leaves no button checked.
        engineValue = prefs.getString("engin", "google");


        // The button is checked before the listener below is attached, so restoring the stored
        // choice does not save it again or close the dialog.
        if (engineValue.equals("google")){
            googleRadio.setChecked(true);
        }else if (engineValue.equals("yandex")){
            yandexRadio.setChecked(true);
        }else if (engineValue.equals("bing")){
            bingRadio.setChecked(true);
        }





        RadioGroup radioGroup = view.findViewById(R.id.radioGroup1);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each case writes its engine name and calls apply, which updates the in-memory
                // preferences at once and writes them to disk in the background. setSelected
                // changes only the view's selected state, not its checked state, and only the
                // google and yandex cases call it.
                switch (checkedId) {
                    case R.id.idradiogoogle:
                        Toast.makeText(getContext(), "google", Toast.LENGTH_SHORT).show();
                        editor.putString("engin", "google");
                        editor.apply();
                        googleRadio.setSelected(true);

                        break;
                    case R.id.idradioyandex:
                        Toast.makeText(getContext(), "yandex", Toast.LENGTH_SHORT).show();
                        editor.putString("engin", "yandex");
                        editor.apply();
                        yandexRadio.setSelected(true);


                        break;
                    case R.id.idradiobing:
                        Toast.makeText(getContext(), "bing", Toast.LENGTH_SHORT).show();
                        editor.putString("engin", "bing");
                        editor.apply();

                        break;
                    // An unknown id, such as -1 when the group is cleared, returns before dismiss,
                    // so the dialog stays open and nothing is saved.
                    default:
                        return;

                }
                dismiss();
            }
        });



        return view;
    }

}
