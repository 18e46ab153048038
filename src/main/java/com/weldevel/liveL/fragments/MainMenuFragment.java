/*
 * Lists the section titles in a grid and opens the tapped section as a fragment. titles and
 * sections are parallel arrays, so a tap's position picks both the label and the fragment class.
 * Every section except AdultFragment opens at once; that one opens only after a PIN dialog. The
 * host must be a MainActivity, since the PIN check casts to it.
 */
package com.weldevel.liveL.fragments;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import com.weldevel.liveL.MainActivity;
import com.weldevel.liveL.R;

/**
 * The main menu MainActivity shows: one row a section of this package that nothing else opens. A section opens in
 * MainActivity's layout_untuk_fragment (back returns here); searches, live TV and details open from inside them.
 */
public class MainMenuFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Keep both arrays the same length and order: position 3, "Fires", opens FiresFragment.
     */
    public static final String[] titles = {"Movies", "Series", "Sports", "Fires", "Adult", "System Info"};
    public static final Class<?>[] sections = {MoviesFragment.class, SeriesFragment.class, MainSportsFragment.class,
            FiresFragment.class, AdultFragment.class, SysInfoFragment.class};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mainmenu, container, false);
        GridView gridview = rootView.findViewById(R.id.gview);
        gridview.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        gridview.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (sections[position] != AdultFragment.class) {
            open(position);
            return;
        }
        // the adult section opens only with the PIN MainActivity keeps (Change PIN sets it)
        final EditText pinIn = new EditText(getContext());
        // The field accepts digits only, but the entry is compared as a string, so "0123" and
        // "123" differ.
        pinIn.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(getContext(), R.style.MyDialogTheme).setTitle("Input Pin").setView(pinIn)
                .setPositiveButton("OK", (dialog, which) -> {
                    // equals against a null pinCode returns false, so no entry opens the section
                    // until a PIN is set.
                    if (pinIn.getText().toString().equals(((MainActivity) getActivity()).pinCode)) {
                        open(position);
                    } else {
                        ((MainActivity) getActivity()).showToast("wrong pin");
                    }
                }).show();
    }

    /**
     * Fragment.instantiate builds the section by class name through its public no-argument
     * constructor, so every section class needs one.
     */
    private void open(int position) {
        getFragmentManager().beginTransaction().replace(R.id.layout_untuk_fragment,
                Fragment.instantiate(getContext(), sections[position].getName())).addToBackStack(null).commit();
    }
}
