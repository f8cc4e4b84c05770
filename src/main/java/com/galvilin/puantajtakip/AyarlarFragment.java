/*
 * Runs a settings screen where the user picks date, time and number formats and sets the daily
 * work hours and the overtime multiplier. Each change is written to the database as an Ayarlar row
 * keyed by its tanim, then copied into the matching static field of Consts so the rest of the app
 * sees it at once. onCreate loads the stored rows into ayarlarMap and builds the choice lists by
 * formatting the current moment with each pattern. It also records which list position matches the
 * current Consts value. onCreateView binds the spinners and text fields, and each listener updates
 * the cached row or creates one, saves it, updates Consts and reloads the cache.
 */
package com.galvilin.puantajtakip;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.objects.Ayarlar;
import com.galvilin.puantajtakip.settings.Consts;

import java.sql.SQLException;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AyarlarFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AyarlarFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AyarlarFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled in onCreate from the arguments bundle that newInstance builds.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Set only while the fragment is attached to an activity that implements the interface, and
     * cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    private View mView;
    private EditText gunlukMesaiSaati;
    private EditText mesaiCarpani;
    /**
     * Spinner positions to preselect; each stays 0 when the current Consts value matches none of
     * the listed patterns.
     */
    private int tarihFormatIndex, saatFormatIndex, paraFormatIndex;
    /**
     * Maps the sample text shown in the spinner back to the pattern that produced it, so the
     * lookups depend on every sample in one list being distinct.
     */
    private HashMap<String,String> tarihFormatMap = new HashMap<String, String>();
    private HashMap<String,String> saatFormatMap = new HashMap<String, String>();
    private HashMap<String,String> paraFormatMap = new HashMap<String, String>();
    /**
     * Cache of stored settings rows keyed by tanim, which the listeners use to update an existing
     * row instead of building a new one.
     */
    private HashMap<String,Ayarlar> ayarlarMap = new HashMap<String, Ayarlar>();
    /**
     * The order of entries in these lists is the spinner order, and each listener turns a position
     * i back into a pattern through list.get(i) and the matching map.
     */
    private List<String> tarihFormatList = new ArrayList<String>();
    private List<String> saatFormatList = new ArrayList<String>();
    private List<String> paraFormatList = new ArrayList<String>();
    /**
     * Turkish-locale symbols whose separators onCreate then overrides to '.' for decimals and ','
     * for grouping.
     */
    private DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("tr", "TR"));

    public AyarlarFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AyarlarFragment.
     */
    public static AyarlarFragment newInstance(String param1, String param2) {
        // The Android framework re-creates fragments through the empty constructor, so the values
        // go into the arguments bundle, which is kept across re-creation, rather than into fields.
        AyarlarFragment fragment = new AyarlarFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Any failure while loading leaves ayarlarMap partly filled or empty, and then the
        // listeners create fresh rows for the settings they save.
        try {
            loadAyarlarMap();
        } catch (Exception e) {
            e.printStackTrace();
        }

        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');

        // The same instant is used for every sample, so the labels show the time the screen was
        // created and do not update while it is open.
        Date tarih = Calendar.getInstance ().getTime ();
        SimpleDateFormat tarihFormat1 = new SimpleDateFormat("dd MMMMMM yyyy");
        // The sample is formatted twice, once as the map key and once for the list, and both calls
        // give the same text because the Date and pattern are unchanged.
        tarihFormatMap.put(tarihFormat1.format(tarih), "dd MMMMMM yyyy"); tarihFormatList.add(tarihFormat1.format(tarih));
        // An exact string match is required, so a stored pattern that differs from all three
        // leaves index 0, the first format, selected.
        if(Consts.DATE_FORMAT.equals("dd MMMMMM yyyy"))
            tarihFormatIndex = 0;
        SimpleDateFormat tarihFormat2 = new SimpleDateFormat("dd.MM.yyyy");
        tarihFormatMap.put(tarihFormat2.format(tarih), "dd.MM.yyyy"); tarihFormatList.add(tarihFormat2.format(tarih));
        if(Consts.DATE_FORMAT.equals("dd.MM.yyyy"))
            tarihFormatIndex = 1;
        SimpleDateFormat tarihFormat3 = new SimpleDateFormat("dd/MM/yyyy");
        tarihFormatMap.put(tarihFormat3.format(tarih), "dd/MM/yyyy"); tarihFormatList.add(tarihFormat3.format(tarih));
        if(Consts.DATE_FORMAT.equals("dd/MM/yyyy"))
            tarihFormatIndex = 2;

        // The time patterns differ in separators and in 24-hour (HH) versus 12-hour with an am/pm
        // marker (hh … a), which keeps the six samples distinct.
        SimpleDateFormat saatFormat1 = new SimpleDateFormat("HH.mm.ss");
        saatFormatMap.put(saatFormat1.format(tarih), "HH.mm.ss"); saatFormatList.add(saatFormat1.format(tarih));
        if(Consts.TIME_FORMAT.equals("HH.mm.ss"))
            saatFormatIndex = 0;
        SimpleDateFormat saatFormat2 = new SimpleDateFormat("HH.mm:ss");
        saatFormatMap.put(saatFormat2.format(tarih), "HH.mm:ss"); saatFormatList.add(saatFormat2.format(tarih));
        if(Consts.TIME_FORMAT.equals("HH.mm:ss"))
            saatFormatIndex = 1;
        SimpleDateFormat saatFormat3 = new SimpleDateFormat("HH:mm:ss");
        saatFormatMap.put(saatFormat3.format(tarih), "HH:mm:ss"); saatFormatList.add(saatFormat3.format(tarih));
        if(Consts.TIME_FORMAT.equals("HH:mm:ss"))
            saatFormatIndex = 2;
        SimpleDateFormat saatFormat4 = new SimpleDateFormat("hh.mm.ss a");
        saatFormatMap.put(saatFormat4.format(tarih), "hh.mm.ss a"); saatFormatList.add(saatFormat4.format(tarih));
        if(Consts.TIME_FORMAT.equals("hh.mm.ss a"))
            saatFormatIndex = 3;
        SimpleDateFormat saatFormat5 = new SimpleDateFormat("hh.mm:ss a");
        saatFormatMap.put(saatFormat5.format(tarih), "hh.mm:ss a"); saatFormatList.add(saatFormat5.format(tarih));
        if(Consts.TIME_FORMAT.equals("hh.mm:ss a"))
            saatFormatIndex = 4;
        SimpleDateFormat saatFormat6 = new SimpleDateFormat("hh:mm:ss a");
        saatFormatMap.put(saatFormat6.format(tarih), "hh:mm:ss a"); saatFormatList.add(saatFormat6.format(tarih));
        if(Consts.TIME_FORMAT.equals("hh:mm:ss a"))
            saatFormatIndex = 5;

        // The value is a two-character code, thousands separator first and decimal separator
        // second, so "1.250,33" stores ".," and sets BINLIK_AYIRAC to '.' and ONDALIK_AYIRAC to
        // ','.
        paraFormatMap.put("1.250,33", ".,"); paraFormatList.add("1.250,33");
        // Joins the two current separator characters into a string, for example ',' and '.' give
        // ",.", which selects index 1.
        if((""+Consts.BINLIK_AYIRAC+Consts.ONDALIK_AYIRAC).equals(".,"))
            paraFormatIndex = 0;
        paraFormatMap.put("1,250.33", ",."); paraFormatList.add("1,250.33");
        if((""+Consts.BINLIK_AYIRAC+Consts.ONDALIK_AYIRAC).equals(",."))
            paraFormatIndex = 1;
    }

    /**
     * Rows are keyed by tanim, so a later row with the same tanim replaces an earlier one in the
     * map. The map is never cleared, so a key stays even after its row is deleted until a reload
     * puts a new row under it.
     */
    public void loadAyarlarMap () {
        try {
            for(Ayarlar ayarlar : DatabaseConnectionFactory.getHelper (getContext ()).getDao (Ayarlar.class).queryForAll ()) {
                ayarlarMap.put(ayarlar.getTanim(), ayarlar);
            }
        } catch(SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_ayarlar, container, false);
        Spinner tarihFormatiSpinner = mView.findViewById(R.id.tarih_formati_spinner);

        ArrayAdapter<String> tarihFormatiSpinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, tarihFormatList);
        tarihFormatiSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tarihFormatiSpinner.setAdapter (tarihFormatiSpinnerAdapter);
        // The index from onCreate makes the spinner open on the format that is currently saved.
        tarihFormatiSpinner.setSelection(tarihFormatIndex);
        tarihFormatiSpinner.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(tarihFormatList.size() > 0) {
                    Ayarlar ayarlar;
                    // Reusing the cached object lets createOrUpdate update the existing row.
                    // Without a cached row, a new object with only tanim and deger set is saved.
                    if(ayarlarMap.containsKey ("DATE_FORMAT"))
                        ayarlar = ayarlarMap.get ("DATE_FORMAT");
                    else {
                        ayarlar = new Ayarlar();
                        ayarlar.setTanim ("DATE_FORMAT");
                    }
                    // Position i is mapped to its sample text and then to the pattern, for example
                    // the second entry gives "dd.MM.yyyy".
                    ayarlar.setDeger (tarihFormatMap.get(tarihFormatList.get(i)));
                    try {
                        // A failed write is only printed, and Consts is still updated below, so
                        // the app uses the new format for now even if the database keeps the old
                        // one.
                        DatabaseConnectionFactory.getHelper (getContext ()).getDao (Ayarlar.class).createOrUpdate (ayarlar);
                    } catch(SQLException e) {
                        e.printStackTrace();
                    }
                    Consts.DATE_FORMAT = tarihFormatMap.get(tarihFormatList.get(i));
                    // Reloading puts the row just written into the cache, so the next change
                    // updates it instead of creating another new object.
                    loadAyarlarMap();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Spinner saatFormatiSpinner = mView.findViewById(R.id.saat_formati_spinner);

        ArrayAdapter<String> saatFormatiSpinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, saatFormatList);
        saatFormatiSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        saatFormatiSpinner.setAdapter (saatFormatiSpinnerAdapter);
        saatFormatiSpinner.setSelection(saatFormatIndex);
        saatFormatiSpinner.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(saatFormatList.size() > 0) {
                    Ayarlar ayarlar;
                    if(ayarlarMap.containsKey ("TIME_FORMAT"))
                        ayarlar = ayarlarMap.get ("TIME_FORMAT");
                    else {
                        ayarlar = new Ayarlar();
                        ayarlar.setTanim ("TIME_FORMAT");
                    }
                    ayarlar.setDeger (saatFormatMap.get(saatFormatList.get(i)));
                    try {
                        DatabaseConnectionFactory.getHelper (getContext ()).getDao (Ayarlar.class).createOrUpdate (ayarlar);
                    } catch(SQLException e) {
                        e.printStackTrace();
                    }
                    Consts.TIME_FORMAT = saatFormatMap.get(saatFormatList.get(i));
                    loadAyarlarMap();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // One selection here saves two rows, BINLIK_AYIRAC and ONDALIK_AYIRAC, each with its own
        // create-or-reuse step.
        Spinner paraFormatiSpinner = mView.findViewById(R.id.para_formati_spinner);

        ArrayAdapter<String> paraFormatiSpinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, paraFormatList);
        paraFormatiSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paraFormatiSpinner.setAdapter (paraFormatiSpinnerAdapter);
        paraFormatiSpinner.setSelection(paraFormatIndex);
        paraFormatiSpinner.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(paraFormatList.size() > 0) {
                    Ayarlar ayarlar;
                    if(ayarlarMap.containsKey ("BINLIK_AYIRAC"))
                        ayarlar = ayarlarMap.get ("BINLIK_AYIRAC");
                    else {
                        ayarlar = new Ayarlar();
                        ayarlar.setTanim ("BINLIK_AYIRAC");
                    }
                    // The first character of the code becomes the thousands separator, for example
                    // "1,250.33" maps to ",." and stores ",".
                    ayarlar.setDeger (""+paraFormatMap.get(paraFormatList.get(i)).charAt(0));
                    try {
                        DatabaseConnectionFactory.getHelper (getContext ()).getDao (Ayarlar.class).createOrUpdate (ayarlar);
                    } catch(SQLException e) {
                        e.printStackTrace();
                    }
                    Consts.BINLIK_AYIRAC = paraFormatMap.get(paraFormatList.get(i)).charAt(0);
                    if(ayarlarMap.containsKey ("ONDALIK_AYIRAC"))
                        ayarlar = ayarlarMap.get ("ONDALIK_AYIRAC");
                    else {
                        ayarlar = new Ayarlar();
                        ayarlar.setTanim ("ONDALIK_AYIRAC");
                    }
                    // The variable is reassigned to the decimal-separator row before this write,
                    // so the thousands-separator object saved above is not changed again.
                    ayarlar.setDeger (""+paraFormatMap.get(paraFormatList.get(i)).charAt(1));
                    try {
                        DatabaseConnectionFactory.getHelper (getContext ()).getDao (Ayarlar.class).createOrUpdate (ayarlar);
                    } catch(SQLException e) {
                        e.printStackTrace();
                    }
                    Consts.ONDALIK_AYIRAC = paraFormatMap.get(paraFormatList.get(i)).charAt(1);
                    loadAyarlarMap();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        gunlukMesaiSaati = mView.findViewById(R.id.gunluk_mesai_saati);
        // Shows the current hours as text, and this setText runs before the watcher is added, so
        // it does not save anything.
        gunlukMesaiSaati.setText(""+Consts.GUNLUK_MESAI_SAATI);
        gunlukMesaiSaati.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field is skipped, so clearing the text keeps the last saved hours in
                // both Consts and the database.
                if(!editable.toString().equals("")) {
                    Ayarlar ayarlar;
                    if(ayarlarMap.containsKey ("GUNLUK_MESAI_SAATI"))
                        ayarlar = ayarlarMap.get ("GUNLUK_MESAI_SAATI");
                    else {
                        ayarlar = new Ayarlar();
                        ayarlar.setTanim ("GUNLUK_MESAI_SAATI");
                    }
                    ayarlar.setDeger (editable.toString());
                    try {
                        // Deletes every stored row with this tanim before the write, so at most
                        // one GUNLUK_MESAI_SAATI row remains afterwards.
                        DatabaseConnectionFactory.getHelper (getContext ()).getDao (Ayarlar.class).delete(DatabaseConnectionFactory.getHelper (getContext ()).getDao (Ayarlar.class).queryForEq("tanim", "GUNLUK_MESAI_SAATI"));
                        DatabaseConnectionFactory.getHelper (getContext ()).getDao (Ayarlar.class).createOrUpdate (ayarlar);
                    } catch(SQLException e) {
                        e.printStackTrace();
                    }
                    // The text is parsed as a whole number of hours, and the arrow buttons below
                    // step from this field.
                    Consts.GUNLUK_MESAI_SAATI = Integer.valueOf(editable.toString());
                    loadAyarlarMap();
                }
            }
        });
        // Setting the text fires the watcher above, which saves the value, so 8 followed by a
        // press stores "9" and sets Consts to 9.
        ImageButton nextNumberButton = mView.findViewById(R.id.gms_next_number);
        nextNumberButton.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow buttons keep the value between 1 and 24. Typed input is not bounded
                // here. They step from the saved hours, which the watcher keeps equal to the text
                // and keeps when the field is cleared.
                if(Consts.GUNLUK_MESAI_SAATI < 24)
                    gunlukMesaiSaati.setText (String.valueOf (Consts.GUNLUK_MESAI_SAATI + 1));
            }
        });
        ImageButton prevNumberButton = mView.findViewById(R.id.gms_prev_number);
        prevNumberButton.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Consts.GUNLUK_MESAI_SAATI > 1)
                    gunlukMesaiSaati.setText (String.valueOf (Consts.GUNLUK_MESAI_SAATI - 1));
            }
        });

        // Starts from the current multiplier, for example 1.5 shows as "1.5", and this is set
        // before the watcher is added, so it is not saved again.
        mesaiCarpani = mView.findViewById(R.id.mesai_carpani);
        mesaiCarpani.setText(""+Consts.MESAI_CARPANI);
        mesaiCarpani.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry. editable.replace() and insert() below fire afterTextChanged
            // again, and this flag makes that nested call return at once instead of recursing or
            // saving twice. The empty branch clears it first, so its nested call stores the 0.
            boolean mEditing = false;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!mEditing) {
                    mEditing = true;
                    // Worked cases: ".5" becomes "0.5", "05" becomes "5", "0.5" is kept, and ""
                    // becomes "0". The nested calls caused by these edits return because mEditing
                    // is set.
                    if (!editable.toString().equals("")) {
                        // A lone or leading point is read as "0.", which parses as 0.0 below.
                        if(editable.toString().charAt(0) == '.')
                            editable.insert (0, "0");
                        // Drop a leading zero unless it starts a decimal like "0."
                        if(editable.toString().length() > 1 && editable.toString().charAt(0) == '0') {
                            // A zero followed by a point is left alone, so "0.75" is not turned
                            // into ".75".
                            if(editable.toString().charAt(1) == '.')
                                ;
                            else
                                editable.replace (0, editable.length (), editable.toString ().substring(1));
                        }
                        // Allow only one decimal point
                        if(editable.toString().contains(".")) {
                            // Once the text has a point the field accepts only digits, so a second
                            // point cannot be typed. After the point is deleted, the next edit
                            // allows it again.
                            mesaiCarpani.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                        } else {
                            mesaiCarpani.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                        }
                        Ayarlar ayarlar;
                        if (ayarlarMap.containsKey("MESAI_CARPANI"))
                            ayarlar = ayarlarMap.get("MESAI_CARPANI");
                        else {
                            ayarlar = new Ayarlar();
                            ayarlar.setTanim("MESAI_CARPANI");
                        }
                        // Saves the normalized text, so the stored value matches what the field
                        // now shows.
                        ayarlar.setDeger(editable.toString());
                        try {
                            // As with the daily hours, all rows with this tanim are removed first
                            // so that a single MESAI_CARPANI row remains.
                            DatabaseConnectionFactory.getHelper (getContext ()).getDao (Ayarlar.class).delete(DatabaseConnectionFactory.getHelper (getContext ()).getDao (Ayarlar.class).queryForEq("tanim", "MESAI_CARPANI"));
                            DatabaseConnectionFactory.getHelper (getContext ()).getDao (Ayarlar.class).createOrUpdate (ayarlar);
                        } catch(SQLException e) {
                            e.printStackTrace();
                        }
                        // Parsed as a decimal, so "2" becomes 2.0 and "0." becomes 0.0.
                        Consts.MESAI_CARPANI = Double.valueOf(editable.toString());
                        loadAyarlarMap();
                    } else {
                        // The flag is cleared before the replace so that the nested call runs the
                        // save path with "0" and stores a multiplier of 0.0.
                        mEditing = false;
                        editable.replace (0, editable.length (), "0");
                    }
                    mEditing = false;
                }
            }
        });
        return mView;
    }

    /**
     * Passes the Uri to the host activity only while one is attached, and otherwise does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting here makes a host without the interface fail as soon as the fragment is
            // attached, with a message that names the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means onButtonPressed does nothing after detach and the fragment
        // does not keep hold of the old activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with whatever Uri it is given.
         */
        void onFragmentInteraction(Uri uri);
    }
}
