/*
 * A dialog with a text field that starts SearchActivity for a typed query. The search button trims
 * the input, shows it in a toast, launches SearchActivity with the query and a "text" source, and
 * then closes the dialog. The cancel image closes it without searching.
 */
package app.imagesearch.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.evroren.imagesearch.Activities.SearchActivity;
import com.evroren.imagesearch.R;
import com.github.clans.fab.FloatingActionButton;

public class TypeSearchFragment extends DialogFragment {

    public ImageView cancelImage;
    public EditText queryInput;
    public FloatingActionButton searchButton;

    public String queryText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_type, container, false);

        cancelImage = view.findViewById(R.id.idimgcancel);
        searchButton = view.findViewById(R.id.idfabseach);
        queryInput = view.findViewById(R.id.idedsearch);


        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming strips surrounding spaces. An empty or all-space input still launches a
                // search, with an empty query.
                queryText = queryInput.getText().toString().trim();
                Toast.makeText(getContext(), "" + queryText, Toast.LENGTH_SHORT).show();

                // "text" is the same value that BingFragment and GoogleFragment compare sourceType
                // against to choose a plain text search.
                Intent intent = new Intent(getContext(), SearchActivity.class)
                        .putExtra("source", "text").putExtra("textOrUrl", queryText);

                startActivity(intent);
                // The dialog is dismissed only after startActivity, so the new screen opens from a
                // still-attached fragment.
                dismiss();
            }
        });


        return view;
    }
}
