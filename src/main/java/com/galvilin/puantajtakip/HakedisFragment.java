/*
 * Shows the staff members who have no exit date in two tabbed lists and builds monthly payment
 * reports for them. The first list is single-choice: tapping or long-pressing a row stores that
 * person and opens a context menu whose only item builds one person's report. The second list is
 * multi-choice and feeds two batch reports through floating buttons. Both paths read the month and
 * year spinners through selectedAy and selectedYil, summarise each person with
 * functions.personelAylikOzetOlustur and show one ReportCreator dialog at a time through
 * reportDialog. A search box reloads personelListesi from the database with a name filter and
 * refills both adapters, so list positions keep indexing into personelListesi.
 */
package com.galvilin.puantajtakip;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SearchView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.galvilin.puantajtakip.adapters.CustomPagerAdapter;
import com.galvilin.puantajtakip.adapters.PersonelAdapter;
import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.database.DatabaseHelper;
import com.galvilin.puantajtakip.enums.CustomPagerEnum;
import com.galvilin.puantajtakip.functions.ReportCreator;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.Personel;
import com.galvilin.puantajtakip.settings.Consts;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Fragment that must be hosted by an Activity implementing OnFragmentInteractionListener, because
 * onAttach casts the host to it.
 */
public class HakedisFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View mView;
    /**
     * Row picked in the single-choice list; the click handlers set it before the context menu
     * reads it, and the menu item replaces it with its monthly summary.
     */
    private Personel personel;

    /**
     * Backing data for position lookups in both lists; it is reassigned on each search, and the
     * adapters are refilled from it in the same step so row i still matches element i.
     */
    private List<Personel> personelListesi ;

    private AbsListView personelListView;
    private ArrayAdapter<Personel> personelAdapter;

    private AbsListView personelTopluHakedisListView;
    private ArrayAdapter<Personel> personelTopluHakedisAdapter;

    private SimpleDateFormat dateFormat = new SimpleDateFormat(Consts.DATE_FORMAT);

    private OnFragmentInteractionListener mListener;

    private DecimalFormat nf = new DecimalFormat("#,##0.00");
    private DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("tr", "TR"));
    private ReportCreator reportCreator;

    private FloatingActionButton topluHakedisRaporuAlFab;
    private FloatingActionButton topluHakedisRaporuSelectAllFab;
    private FloatingActionButton topluHakedisRaporuListeAlFab;

    private Spinner hakedisAySpinner;
    private ArrayAdapter<String> hakedisAyDataAdapter;
    /**
     * Month as 1 to 12, one more than the spinner position.
     */
    private int selectedAy;

    private Spinner hakedisYilSpinner;
    private ArrayAdapter<String> hakedisYilDataAdapter;
    /**
     * Full calendar year, computed as spinner position plus 2015.
     */
    private int selectedYil;

    private SearchView personelSearch;

    /**
     * Last report dialog shown; a new report is built only while this is null or no longer
     * showing, so two reports never stack.
     */
    private AlertDialog reportDialog;
    public HakedisFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HakedisFragment.
     */
    public static HakedisFragment newInstance(String param1, String param2) {
        HakedisFragment fragment = new HakedisFragment();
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

        // The Turkish symbols get the app's own decimal and grouping separators before they are
        // given to nf.
        try {
            symbols.setDecimalSeparator(Consts.ONDALIK_AYIRAC);
            symbols.setGroupingSeparator(Consts.BINLIK_AYIRAC);
            nf.setDecimalFormatSymbols(symbols);
            reportCreator = new ReportCreator(getContext());

            // Runs while personelAdapter is still null, so updateList only loads personelListesi
            // here and touches no views.
            updateList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both adapters are built only after the list has been loaded above, because they are
        // filled from personelListesi.
        personelAdapter = new PersonelAdapter(getActivity(), personelListesi);
        personelTopluHakedisAdapter = new PersonelAdapter(getActivity(), personelListesi);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_hakedis, container, false);

        personelListView = mView.findViewById(R.id.list_personel);
        personelListView.setAdapter(personelAdapter);

        personelTopluHakedisListView = mView.findViewById(R.id.list_toplu_hakedis);
        personelTopluHakedisListView.setAdapter(personelTopluHakedisAdapter);

        hakedisAySpinner = mView.findViewById(R.id.hakedis_ay_spinner);
        // Position i in this list is stored as month i + 1, so the first entry of
        // Consts.AYLARBUYUK stands for month 1.
        List<String> ayList = new ArrayList<String>(Arrays.asList(Consts.AYLARBUYUK));
        hakedisAyDataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, ayList);
        hakedisAyDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hakedisAySpinner.setAdapter(hakedisAyDataAdapter);
        hakedisAySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                selectedAy = i + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        hakedisYilSpinner = mView.findViewById(R.id.hakedis_yil_spinner);
        List<String> yilList = new ArrayList<String>();
        // Adds every year from 2015 up to and including the current one, since the bound is the
        // current year plus one; when the current year is 2015 the list holds one entry.
        for(int yil = 2015; yil < Calendar.getInstance().get(Calendar.YEAR)+1; yil++ ) {
            yilList.add(yil + "");
        }
        hakedisYilDataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, yilList);
        hakedisYilDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hakedisYilSpinner.setAdapter(hakedisYilDataAdapter);
        hakedisYilSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // Inverse of the setSelection call below: position 0 is 2015, position 3 is 2018.
                selectedYil = i + 2015;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The fields are set directly as well, so they hold the current month and year even before
        // the spinner listeners have fired.
        selectedAy = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // Calendar.MONTH counts from 0, so it is already the spinner position, while selectedAy
        // above adds 1.
        hakedisAySpinner.setSelection(Calendar.getInstance().get(Calendar.MONTH));

        selectedYil = Calendar.getInstance().get(Calendar.YEAR);
        hakedisYilSpinner.setSelection(Calendar.getInstance().get(Calendar.YEAR)-2015);

        personelListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        // Multiple choice lets the batch buttons collect several checked rows at once.
        personelTopluHakedisListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        personelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // A plain tap stores the person and then fires the list's long click, which opens
                // the context menu registered below, so a tap and a long press lead to the same
                // menu.
                personel = personelListesi.get(i);
                personelListView.performLongClick();
            }
        });

        personelListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long l) {
                // Marks the row as chosen and returns false so the long click is not consumed and
                // the context menu still opens.
                personel = personelListesi.get(i);
                personelListView.setItemChecked(i, true);
                return false;
            }
        });
        registerForContextMenu(personelListView);

        personelListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // Title and the single report item come from the person stored by the click
                // handlers above.
                contextMenu.setHeaderTitle(personel.getAdSoyad());
                contextMenu.add(0, view.getId(), 0, R.string.hakedis_raporu);
                contextMenu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Builds and shows a new report only if no report dialog is currently on
                        // screen.
                        if(reportDialog != null) {
                            if(!reportDialog.isShowing()) {
                                // The month is passed zero-padded to two digits, so 3 becomes "03"
                                // and 11 stays "11", together with the selected year.
                                personel = functions.personelAylikOzetOlustur(DatabaseConnectionFactory.getHelper(getContext()), personel, selectedAy < 10 ? "0"+selectedAy : ""+selectedAy,selectedYil);

                                reportDialog = reportCreator.hakedisRaporuOlustur(personel, selectedAy, selectedYil);
                                // Pins the dialog to the top of the window before showing it.
                                reportDialog.getWindow().setGravity(Gravity.TOP);
                                reportDialog.show();
                            }
                        } else {
                            personel = functions.personelAylikOzetOlustur(DatabaseConnectionFactory.getHelper(getContext()), personel, selectedAy < 10 ? "0"+selectedAy : ""+selectedAy,selectedYil);

                            reportDialog = reportCreator.hakedisRaporuOlustur(personel, selectedAy, selectedYil);
                            reportDialog.getWindow().setGravity(Gravity.TOP);
                            reportDialog.show();
                        }
                        return true;
                    }
                });
            }
        });

        personelTopluHakedisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // The list has already updated the checked state when this runs, so the count
                // includes the row just tapped; both batch buttons show only while at least one
                // row is checked.
                if(personelTopluHakedisListView.getCheckedItemCount() > 0) {
                    topluHakedisRaporuAlFab.setVisibility(View.VISIBLE);
                    topluHakedisRaporuListeAlFab.setVisibility(View.VISIBLE);
                } else {
                    topluHakedisRaporuAlFab.setVisibility(View.INVISIBLE);
                    topluHakedisRaporuListeAlFab.setVisibility(View.INVISIBLE);
                }
            }
        });

        // The buttons are looked up after the click listener above is set; that listener reads
        // these fields only later, when a row is tapped.
        topluHakedisRaporuAlFab = mView.findViewById(R.id.toplu_hakedis_raporu_al);

        topluHakedisRaporuAlFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checked map can also hold positions whose value is false, so only entries
                // with a true value are used; each key is a position in personelListesi whose
                // summary for the selected month is added.
                SparseBooleanArray checked = personelTopluHakedisListView.getCheckedItemPositions();
                List<Personel> personelList = new ArrayList<>();
                for(int i = 0; i < checked.size(); i++) {
                    if(checked.valueAt(i)) {
                        Personel personel = personelListesi.get(checked.keyAt(i));
                        DatabaseHelper helper = DatabaseConnectionFactory.getHelper(getContext());
                        personelList.add(functions.personelAylikOzetOlustur(helper, personel, selectedAy < 10 ? "0"+ selectedAy : ""+ selectedAy, selectedYil));
                    }
                }

                // Same one-dialog-at-a-time rule as the single-person report, here with the
                // summaries of all checked rows.
                if(reportDialog != null) {
                    if(!reportDialog.isShowing()) {
                        reportDialog = reportCreator.topluHakedisRaporuOlustur(personelList, selectedAy, selectedYil);
                        reportDialog.getWindow().setGravity(Gravity.TOP);
                        reportDialog.show();
                    }
                } else {
                    reportDialog = reportCreator.topluHakedisRaporuOlustur(personelList, selectedAy, selectedYil);
                    reportDialog.getWindow().setGravity(Gravity.TOP);
                    reportDialog.show();
                }
            }
        });

        topluHakedisRaporuListeAlFab = mView.findViewById(R.id.toplu_hakedis_raporu_liste_al);

        topluHakedisRaporuListeAlFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the checked rows exactly as the button above does; only the report
                // builder differs, using topluHakedisRaporuListeOlustur instead.
                SparseBooleanArray checked = personelTopluHakedisListView.getCheckedItemPositions();
                List<Personel> personelList = new ArrayList<>();
                for(int i = 0; i < checked.size(); i++) {
                    if(checked.valueAt(i)) {
                        Personel personel = personelListesi.get(checked.keyAt(i));
                        DatabaseHelper helper = DatabaseConnectionFactory.getHelper(getContext());
                        personelList.add(functions.personelAylikOzetOlustur(helper, personel, selectedAy < 10 ? "0"+ selectedAy : ""+ selectedAy, selectedYil));
                    }
                }

                if(reportDialog != null) {
                    if(!reportDialog.isShowing()) {
                        reportDialog = reportCreator.topluHakedisRaporuListeOlustur(personelList, selectedAy, selectedYil);
                        reportDialog.getWindow().setGravity(Gravity.TOP);
                        reportDialog.show();
                    }
                } else {
                    reportDialog = reportCreator.topluHakedisRaporuListeOlustur(personelList, selectedAy, selectedYil);
                    reportDialog.getWindow().setGravity(Gravity.TOP);
                    reportDialog.show();
                }
            }
        });

        topluHakedisRaporuSelectAllFab = mView.findViewById(R.id.toplu_hakedis_raporu_select_all);

        topluHakedisRaporuSelectAllFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks every row of the batch adapter; setItemChecked does not call the item
                // click listener, so both buttons are made visible here directly.
                for (int i = 0; i < personelTopluHakedisAdapter.getCount(); i++) {
                    personelTopluHakedisListView.setItemChecked(i, true);
                }
                topluHakedisRaporuAlFab.setVisibility(View.VISIBLE);
                topluHakedisRaporuListeAlFab.setVisibility(View.VISIBLE);
            }
        });

        personelSearch = mView.findViewById(R.id.personel_search_view);
        personelSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting only drops focus, because filtering already happens on every text
                // change.
                personelSearch.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                try {
                    // Single quotes are doubled so the search text stays inside the SQL literal
                    String aranan = s.replace("'", "''");
                    // Both filters keep only people without an exit date; the second repeats the
                    // condition with the p alias. Typing ali gives adSoyad like '%ali%', and an
                    // empty query gives '%%', which matches every active person.
                    personelListesi = functions.ozetliPersonelListesiGetir(DatabaseConnectionFactory.getHelper(getContext()),
                            " adSoyad like '%" + aranan +"%' and cikisTarihi is null ",
                            " p.adSoyad like '%" + aranan +"%' and p.cikisTarihi is null ");

                    // Both adapters are refilled from the new list so that positions stay in step
                    // with personelListesi.
                    personelAdapter.clear();
                    personelAdapter.addAll(personelListesi);
                    personelAdapter.notifyDataSetChanged();

                    // Old checked positions would point at rows of the previous result, so the
                    // choices are cleared and both batch buttons hidden until a row is checked
                    // again.
                    personelTopluHakedisListView.clearChoices();
                    topluHakedisRaporuAlFab.setVisibility(View.INVISIBLE);
                    topluHakedisRaporuListeAlFab.setVisibility(View.INVISIBLE);

                    personelTopluHakedisAdapter.clear();
                    personelTopluHakedisAdapter.addAll(personelListesi);
                    personelTopluHakedisAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // Two pages, the single-person list and the batch list, each given by a title string and
        // the id of its view inside mView.
        List<CustomPagerEnum> pagerItems = new ArrayList<>();
        pagerItems.add(new CustomPagerEnum(R.string.personel, R.id.tab_personel));
        pagerItems.add(new CustomPagerEnum(R.string.toplu_hakedis, R.id.tab_toplu_hakedis));
        CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(getActivity(), mView, pagerItems);
        final ViewPager pager = mView.findViewById(R.id.fragment_hakedis_pager);
        pager.setAdapter(pagerAdapter);

        TabLayout tabLayout = mView.findViewById(R.id.fragment_hakedis_tabs);
        // The tabs take their titles from the pager adapter and follow page swipes.
        tabLayout.setupWithViewPager(pager);

        return mView;
    }

    /**
     * Loads every person with no exit date. Once the adapters exist it also refills both lists,
     * clears the batch choices and hides the batch buttons, the same reset the search handler
     * performs.
     */
    private void updateList() {
        personelListesi = functions.ozetliPersonelListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "cikisTarihi is null", "p.cikisTarihi is null");

        if(personelAdapter != null) {
            personelAdapter.clear();
            personelAdapter.addAll(personelListesi);
            personelAdapter.notifyDataSetChanged();

            personelTopluHakedisListView.clearChoices();
            topluHakedisRaporuAlFab.setVisibility(View.INVISIBLE);
            topluHakedisRaporuListeAlFab.setVisibility(View.INVISIBLE);

            personelTopluHakedisAdapter.clear();
            personelTopluHakedisAdapter.addAll(personelListesi);
            personelTopluHakedisAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Passes the URI to the host only while it is attached, since mListener is null before
     * onAttach and after onDetach.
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
            // Fails right away with a descriptive ClassCastException when the host does not
            // implement the listener interface.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so onButtonPressed does nothing after detaching.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the URI passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
