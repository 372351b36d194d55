package app.imagesearch.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import c.m.b.l;

import com.evroren.imagesearch.Activities.SearchActivity;
import com.evroren.imagesearch.R;
import com.github.clans.fab.FloatingActionButton;

public class TypeSearchFragment extends l {

    public ImageView cancelImage;
    public EditText queryInput;
    public FloatingActionButton searchButton;

    public String queryText;

    @Override
    public void M(Bundle savedInstanceState) {
        super.M(savedInstanceState);

    }

    @Override
    public View P(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_type, container, false);

        cancelImage = view.findViewById(R.id.idimgcancel);
        searchButton = view.findViewById(R.id.idfabseach);
        queryInput = view.findViewById(R.id.idedsearch);


        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                z0(false, false);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryText = queryInput.getText().toString().trim();
                Toast.makeText(k(), "" + queryText, Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(k(), SearchActivity.class)
                        .putExtra("source", "text").putExtra("textOrUrl", queryText);

                x0(intent);
                z0(false, false);
            }
        });


        return view;
    }
}
