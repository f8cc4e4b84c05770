/*
 * Shows three tabbed lists: staff records without an exit date, EkKazanc records and Kesinti
 * records, the last two filtered by their own month and year spinners. Everything is loaded
 * through DAOs from DatabaseConnectionFactory's helper, and updateLists reloads all three lists
 * and refills their adapters after every filter change, search, save or delete. Picking a staff
 * row opens a context menu for adding a Kesinti or EkKazanc for that person. Picking a record row
 * offers update or delete. Add and update share one form dialog per type, and the shared personel,
 * ekKazanc and kesinti fields carry the current selection from the click handlers to the menus,
 * dialogs and save code.
 */
package com.galvilin.puantajtakip;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galvilin.puantajtakip.adapters.CustomPagerAdapter;
import com.galvilin.puantajtakip.adapters.EkKazancAdapter;
import com.galvilin.puantajtakip.adapters.KesintiAdapter;
import com.galvilin.puantajtakip.adapters.PersonelAdapter;
import com.galvilin.puantajtakip.components.DatePickerDialogG;
import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.enums.CustomPagerEnum;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.EkKazanc;
import com.galvilin.puantajtakip.objects.Kesinti;
import com.galvilin.puantajtakip.objects.Personel;
import com.galvilin.puantajtakip.settings.Consts;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link EkKazancVeKesintilerFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link EkKazancVeKesintilerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EkKazancVeKesintilerFragment extends Fragment {
    /**
     * Bundle keys for the two optional string arguments that newInstance stores and onCreate reads
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Starts with Turkish locale symbols, but onCreate replaces both separators with the Consts
     * values before any amount is formatted.
     */
    private DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("tr", "TR"));
    /**
     * Two fixed decimals with grouping. The same instance formats stored amounts into the forms,
     * reformats input in both amount watchers and produces the zero text that the validators
     * reject.
     */
    private DecimalFormat nf = new DecimalFormat("#,##0.00");
    /**
     * Formats the tarih field for display and parses it back on save, so text shown in a form must
     * parse with this same pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(Consts.DATE_FORMAT);
    /**
     * The four selections hold a 1-based month and a full year, one pair per record list. While
     * they are still zero, updateLists builds the filter "00-0", which no stored date matches.
     */
    private int selectedekKazancAy;
    private int selectedekKazancYil;
    private int selectedkesintiAy;
    private int selectedkesintiYil;
    private String mParam1;
    private String mParam2;

    /**
     * Fields from here to mListener are set in onCreateView or onCreate and are read by listeners
     * that run only after the view exists.
     */
    private AbsListView personelListView;
    private AbsListView ekKazancListView;
    private AbsListView kesintiListView;
    private SearchView personelSearch;
    private ArrayAdapter<Personel> personelAdapter;
    private ArrayAdapter<EkKazanc> ekKazancAdapter;
    private ArrayAdapter<Kesinti> kesintiAdapter;
    private Spinner ekKazancAySpinner;
    private Spinner ekKazancYilSpinner;
    private ArrayAdapter<String> ekKazancAyDataAdapter;
    private ArrayAdapter<String> ekKazancYilDataAdapter;
    private Spinner kesintiAySpinner;
    private Spinner kesintiYilSpinner;
    private ArrayAdapter<String> kesintiAyDataAdapter;
    private ArrayAdapter<String> kesintiYilDataAdapter;
    /**
     * Host activity set in onAttach and cleared in onDetach. It is null while detached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Replaced wholesale by each updateLists call. Click handlers index into these fields by row
     * position, so they must hold the same items, in the same order, as the adapters were last
     * filled with.
     */
    private List<EkKazanc> ekKazancListesi;
    private List<Personel> personelListesi;
    private List<Kesinti> kesintiListesi;
    /**
     * Root of the inflated layout. updateLists looks up the empty-list views through it.
     */
    private View mView;
    /**
     * The staff member last tapped or long-pressed in the personel list. It is the owner of new
     * records and supplies the personel menu title and the form's name field.
     */
    private Personel personel;
    private View ekKazancView;
    /**
     * Null means the EkKazanc form opens blank and saving inserts a new record. Non-null means the
     * form is prefilled and saving writes back to this object.
     */
    private EkKazanc ekKazanc;
    /**
     * Rebuilt on every open by assignEkKazancEkleDialog. The open handlers check isShowing so a
     * second copy isn't shown on top.
     */
    private AlertDialog ekKazancDialog;
    private AlertDialog kesintiDialog;
    private View kesintiView;
    /**
     * Same null-means-new rule as ekKazanc, for the Kesinti form.
     */
    private Kesinti kesinti;

    public EkKazancVeKesintilerFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EkKazancVeKesintilerFragment.
     */
    public static EkKazancVeKesintilerFragment newInstance(String param1, String param2) {
        // Packs both parameters into the arguments Bundle so they survive re-creation of the
        // fragment, then onCreate reads them back.
        EkKazancVeKesintilerFragment fragment = new EkKazancVeKesintilerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor, leaving both
        // params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // The separators must be set before updateLists and before any amount is formatted. The
        // broad catch keeps onCreate going so the adapters below are still built.
        try {
            // These separators must match the ones stripped when saving.
            symbols.setDecimalSeparator(Consts.ONDALIK_AYIRAC);
            symbols.setGroupingSeparator(Consts.BINLIK_AYIRAC);
            nf.setDecimalFormatSymbols(symbols);
            // Runs before the view exists. The adapters are still null at this point, so only the
            // list fields are filled, and the zero month and year give empty record lists.
            updateLists();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each adapter starts from the list loaded above. Later refreshes clear and refill these
        // same adapter objects rather than creating new ones.
        personelAdapter = new PersonelAdapter(getActivity(), personelListesi);
        ekKazancAdapter = new EkKazancAdapter(getActivity(), ekKazancListesi);
        kesintiAdapter = new KesintiAdapter(getActivity(), kesintiListesi);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_ek_kazanc_ve_kesintiler, container, false);

        // Personel list view
        personelListView=mView.findViewById(R.id.list_personel);
        personelListView.setAdapter(personelAdapter);

        // Ek Kazanc list view
        ekKazancListView=mView.findViewById(R.id.list_ek_kazanc);
        ekKazancListView.setAdapter(ekKazancAdapter);

        // Kesinti list view
        kesintiListView=mView.findViewById(R.id.list_kesinti);
        kesintiListView.setAdapter(kesintiAdapter);

        // -- AY --
        // Ek kazanc ay spinner
        ekKazancAySpinner = mView.findViewById(R.id.ek_kazanclar_ay_spinner);
        // Spinner position 0 is the first entry of Consts.AYLARBUYUK. The listener maps it to
        // month 1.
        List<String> ayListe = new ArrayList<>(Arrays.asList(Consts.AYLARBUYUK));
        // The ek kazanc and kesinti month spinners share this one backing list.
        ekKazancAyDataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, ayListe);
        ekKazancAyDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ekKazancAySpinner.setAdapter(ekKazancAyDataAdapter);
        ekKazancAySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Converts the 0-based position to the 1-based month updateLists pads, e.g.
                // position 2 gives 3, filtered as "03".
                selectedekKazancAy = position+1;
                // Reloads all three lists, not just the ek kazanc one, so the other selections are
                // re-queried with their current values.
                updateLists();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Kesinti ay spinner
        kesintiAySpinner = mView.findViewById(R.id.kesintiler_ay_spinner);
        kesintiAyDataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, ayListe);
        kesintiAyDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        kesintiAySpinner.setAdapter(kesintiAyDataAdapter);
        kesintiAySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Same position-to-month mapping as the ek kazanc month spinner, kept in the
                // kesinti pair.
                selectedkesintiAy = position+1;
                updateLists();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // -- YIL --
        // Ek kazanc yil spinner
        ekKazancYilSpinner = mView.findViewById(R.id.ek_kazanclar_yil_spinner);
        List<String> yilListe = new ArrayList<>();
        // Adds one entry per year from 2015 through the current year inclusive, since the bound is
        // the current year plus one. Position p therefore stands for year 2015+p.
        for (int i = 2015; i < Calendar.getInstance().get(Calendar.YEAR) + 1; i++) {
            yilListe.add(i+"");
        }
        ekKazancYilDataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, yilListe);
        ekKazancYilDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ekKazancYilSpinner.setAdapter(ekKazancYilDataAdapter);
        ekKazancYilSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Inverse of the list built above, e.g. position 3 gives 2018.
                selectedekKazancYil = position+2015;
                updateLists();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Kesinti yil spinner
        kesintiYilSpinner = mView.findViewById(R.id.kesintiler_yil_spinner);
        // Shares yilListe with the ek kazanc year spinner, so both offer the same range.
        kesintiYilDataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, yilListe);
        kesintiYilDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        kesintiYilSpinner.setAdapter(kesintiYilDataAdapter);
        kesintiYilSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Same position-to-year mapping, applied to the kesinti filter.
                selectedkesintiYil = position+2015;
                updateLists();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Ay - yıl spinnerlerinin ilk durumu ayarlanıyor
        selectedekKazancAy = Calendar.getInstance().get(Calendar.MONTH) + 1;
        ekKazancAySpinner.setSelection(Calendar.getInstance().get(Calendar.MONTH));
        selectedekKazancYil= Calendar.getInstance().get(Calendar.YEAR);
        // The current year minus 2015 is the position of the current year, which is the last entry
        // of yilListe.
        ekKazancYilSpinner.setSelection(selectedekKazancYil - 2015);
        selectedkesintiAy = Calendar.getInstance().get(Calendar.MONTH) + 1;
        kesintiAySpinner.setSelection(Calendar.getInstance().get(Calendar.MONTH));
        selectedkesintiYil= Calendar.getInstance().get(Calendar.YEAR);
        kesintiYilSpinner.setSelection(selectedkesintiYil - 2015);

        // List view item
        personelListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        kesintiListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        ekKazancListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        // Listview a item clicklerini vermek için
        personelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain tap records the staff member, then asks the list to perform a long
                // click, so a tap can bring up the same personel menu as a long press.
                personel = personelListesi.get(position);
                personelListView.performLongClick();
            }
        });

        //Select item on long click
        personelListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed, so the context menu registered
                // below still opens, with personel already set for its title and actions.
                personel = personelListesi.get(position);
                personelListView.setItemChecked(position,true);
                return false;
            }
        });

        //Select item on long click
        ekKazancListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the pressed record so the update and delete actions of the menu that
                // follows work on it.
                ekKazanc = ekKazancListesi.get(position);
                ekKazancListView.setItemChecked(position,true);
                return false;
            }
        });

        //Select item on long click
        kesintiListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as the ek kazanc handler, feeding the kesinti menu's update and delete
                // actions.
                kesinti = kesintiListesi.get(position);
                kesintiListView.setItemChecked(position,true);
                return false;
            }
        });

        // registerForContextMenu makes the fragment the menu creator for each list. The
        // setOnCreateContextMenuListener calls below then replace it with per-list listeners.
        registerForContextMenu(personelListView);
        registerForContextMenu(ekKazancListView);
        registerForContextMenu(kesintiListView);

        personelListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Relies on personel having been set by the tap or long-click handler that
                // preceded this menu.
                menu.setHeaderTitle(personel.getAdSoyad());
                // Items are added in a fixed order: index 0 is the kesinti add action and index 1
                // the ek kazanc add action, matching the getItem calls below.
                menu.add(Menu.NONE,v.getId(),Menu.NONE,R.string.kesinti_ekle);
                menu.add(Menu.NONE,v.getId(),Menu.NONE,R.string.ek_kazanc_ekle);

                // Kesinti ekleme
                menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // If the previous dialog is still showing, nothing happens. Otherwise both
                        // branches do the same thing: clear the selection, rebuild the form and
                        // show it.
                        if (kesintiDialog != null) {
                            if (!kesintiDialog.isShowing()) {
                                // Clearing kesinti makes the form open blank for the current
                                // personel, and makes saving create a new record rather than
                                // overwrite the last long-pressed one.
                                kesinti = null;
                                assignKesintiEkleDialog();
                                // Must come after assignKesintiEkleDialog, which replaces
                                // kesintiDialog with the new dialog being shown here.
                                kesintiDialog.getWindow().setGravity(Gravity.TOP);
                                kesintiDialog.show();
                            }
                        } else {
                            kesinti = null;
                            assignKesintiEkleDialog();
                            kesintiDialog.getWindow().setGravity(Gravity.TOP);
                            kesintiDialog.show();
                        }
                        return true;
                    }
                });

                // Ek kazanç ekleme
                menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Same open-once logic as the kesinti add action, with ekKazanc cleared so
                        // the form creates a new record.
                        if(ekKazancDialog!=null){
                            if(!ekKazancDialog.isShowing()) {
                                ekKazanc = null;
                                assignEkKazancEkleDialog();
                                ekKazancDialog.getWindow().setGravity(Gravity.TOP);
                                ekKazancDialog.show();
                            }
                        } else {
                            ekKazanc = null;
                            assignEkKazancEkleDialog();
                            ekKazancDialog.getWindow().setGravity(Gravity.TOP);
                            ekKazancDialog.show();
                        }
                        return true;
                    }
                });
            }
        });

        ekKazancListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The title uses the record's own personel, taken from the ekKazanc set by the
                // long-click handler.
                menu.setHeaderTitle(getResources().getString(R.string.esit_ek_kazanc)+ekKazanc.getPersonel().getAdSoyad());
                menu.add(Menu.NONE,v.getId(),Menu.NONE,getResources().getString(R.string.guncelle));
                menu.add(Menu.NONE,v.getId(),Menu.NONE,getResources().getString(R.string.sil));

                // Güncelleme
                menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Unlike the add action, ekKazanc is kept, so the form is prefilled and
                        // createOrUpdate writes to the existing record.
                        if(ekKazancDialog!=null){
                            if(!ekKazancDialog.isShowing()) {
                                assignEkKazancEkleDialog();
                                ekKazancDialog.getWindow().setGravity(Gravity.TOP);
                                ekKazancDialog.show();
                            }
                        } else {
                            assignEkKazancEkleDialog();
                            ekKazancDialog.getWindow().setGravity(Gravity.TOP);
                            ekKazancDialog.show();
                        }
                        return true;
                    }
                });

                // Silme
                menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Asks for confirmation first. The negative button has no listener, so it
                        // only closes the prompt.
                        new AlertDialog.Builder(getActivity())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(getResources().getString(R.string.ek_kazanc_siliniyor))
                                .setMessage(getResources().getString(R.string.uyari_ek_kazanc_sil))
                                .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        try {
                                            // Deletes the long-pressed record through its DAO,
                                            // then reloads so the row disappears. A SQLException
                                            // leaves the lists as they were.
                                            DatabaseConnectionFactory.getHelper(getContext()).getDao(EkKazanc.class).delete(ekKazanc);
                                            updateLists();
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                })
                                .setNegativeButton(getResources().getString(R.string.hayir), null)
                                .show();
                        return true;
                    }
                });
            }
        });

        kesintiListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Uses the long-pressed kesinti for the title, as the ek kazanc menu does.
                menu.setHeaderTitle(getResources().getString(R.string.esit_kesinti)+kesinti.getPersonel().getAdSoyad());
                menu.add(Menu.NONE,v.getId(),Menu.NONE,getResources().getString(R.string.guncelle));
                menu.add(Menu.NONE,v.getId(),Menu.NONE,getResources().getString(R.string.sil));

                // Güncelleme
                menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Keeps kesinti as selected, so the form is prefilled and saving updates
                        // that record.
                        if(kesintiDialog!=null){
                            if(!kesintiDialog.isShowing()) {
                                assignKesintiEkleDialog();
                                kesintiDialog.getWindow().setGravity(Gravity.TOP);
                                kesintiDialog.show();
                            }
                        } else {
                            assignKesintiEkleDialog();
                            kesintiDialog.getWindow().setGravity(Gravity.TOP);
                            kesintiDialog.show();
                        }
                        return true;
                    }
                });

                // Silme
                menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        new AlertDialog.Builder(getActivity())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(getResources().getString(R.string.kesinti_siliniyor))
                                .setMessage(getResources().getString(R.string.uyari_kesinti_sil))
                                .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        try {
                                            // Deletes the selected kesinti and refreshes all
                                            // lists. Failures are only printed.
                                            DatabaseConnectionFactory.getHelper(getContext()).getDao(Kesinti.class).delete(kesinti);
                                            updateLists();
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                })
                                .setNegativeButton(getResources().getString(R.string.hayir), null)
                                .show();
                        return true;
                    }
                });
            }
        });

        // Personel search view
        personelSearch = mView.findViewById(R.id.personel_search_view);
        // Filters on every text change, not only on submit, so the list follows each keystroke.
        personelSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                try {
                    // Tek tırnaklar SQL metni içinde kaçırılıyor
                    String aranan = String.valueOf(s).replace("'", "''");
                    // The pattern '%term%' matches the term anywhere in adSoyad. Both clauses also
                    // keep only rows whose cikisTarihi is null, as updateLists does. lokalWhere
                    // carries the same conditions with the p. prefix, and both forms go to the
                    // list helper.
                    String where = " adSoyad like '%"+aranan+"%' and cikisTarihi is null ";
                    String lokalWhere = " p.adSoyad like '%" + aranan +"%' and p.cikisTarihi is null ";
                    // Reassigning the field keeps row positions in the click handlers aligned with
                    // the filtered rows now shown.
                    personelListesi = functions.ozetliPersonelListesiGetir(DatabaseConnectionFactory.getHelper(getContext()),where, lokalWhere);
                    personelAdapter.clear();
                    personelAdapter.addAll(personelListesi);
                    personelAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Filtering has already happened in onQueryTextChange. Submitting only drops focus
                // from the search field.
                personelSearch.clearFocus();
                return true;
            }
        });

        // Build tabs and pager
        List<CustomPagerEnum> tabList = new ArrayList<>();
        tabList.add(new CustomPagerEnum(R.string.personel,R.id.tab_personel));
        tabList.add(new CustomPagerEnum(R.string.ek_kazanc,R.id.tab_ek_kazanclar));
        tabList.add(new CustomPagerEnum(R.string.kesinti,R.id.tab_kesintiler));
        CustomPagerAdapter adapter = new CustomPagerAdapter(getActivity(), mView,tabList);
        ViewPager viewPager = mView.findViewById(R.id.fragment_ek_kazanc_ve_kesintiler_pager);
        // With three pages, a limit of two keeps every page alive from any position, so the lists
        // wired above are not torn down while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        TabLayout indicator = mView.findViewById(R.id.fragment_ek_kazanc_ve_kesintiler_tabs);
        // Creates one tab per pager page and keeps tab selection and swiping in sync.
        indicator.setupWithViewPager(viewPager);
        return mView;
    }

    /**
     * Reloads the EkKazanc and Kesinti records for their selected month and year, plus the staff
     * without an exit date, and then refills the adapters if they exist. It is called from
     * onCreate, every spinner change, and every save or delete.
     */
    private void updateLists() {
        try {
            // strftime('%m-%Y', tarih) yields a two-digit month, a dash and the year. The month is
            // therefore zero-padded, e.g. month 3 in year 2015 is compared with "03-2015", while
            // month 11 stays "11-2015".
            ekKazancListesi = DatabaseConnectionFactory.getHelper(getContext()).getDao(EkKazanc.class).queryBuilder().where().raw("strftime('%m-%Y',tarih) = '" + ((selectedekKazancAy< 10 ?"0"+selectedekKazancAy: "" + selectedekKazancAy)+ "-" +selectedekKazancYil+"'")).query();
            kesintiListesi = DatabaseConnectionFactory.getHelper(getContext()).getDao(Kesinti.class).queryBuilder().where().raw("strftime('%m-%Y',tarih) = '" + ((selectedkesintiAy< 10 ?"0"+selectedkesintiAy: "" + selectedkesintiAy)+ "-" +selectedkesintiYil+"'")).query();
            String where = "cikisTarihi is null";
            String lokalWhere = "p.cikisTarihi is null";
            // Loads the same active-staff list as an empty search, so a refresh drops any search
            // filter from the list.
            personelListesi = functions.ozetliPersonelListesiGetir(DatabaseConnectionFactory.getHelper(getContext()),where, lokalWhere);

            // All three adapters are created together in onCreate after the first updateLists, so
            // checking one shows whether the view-side refresh can run.
            if (kesintiAdapter!=null) {
                kesintiAdapter.clear();
                kesintiAdapter.addAll(kesintiListesi);
                kesintiAdapter.notifyDataSetChanged();
                // Re-applied on each refresh so each record list shows its empty-text view when
                // the selected month has no rows.
                kesintiListView.setEmptyView(mView.findViewById(R.id.list_kesinti_empty_text));
                ekKazancAdapter.clear();
                ekKazancAdapter.addAll(ekKazancListesi);
                ekKazancAdapter.notifyDataSetChanged();
                ekKazancListView.setEmptyView(mView.findViewById(R.id.list_ek_kazanc_empty_text));
                // Refilling the adapter from the new personelListesi keeps positions consistent
                // for the personel click handlers.
                personelAdapter.clear();
                personelAdapter.addAll(personelListesi);
                personelAdapter.notifyDataSetChanged();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new EkKazanc form and dialog for each open, storing the dialog in ekKazancDialog.
     * It fills the fields from ekKazanc or, when that is null, from personel and today's date,
     * then attaches the amount formatter. The save handler is wired in onShow.
     */
    private AlertDialog assignEkKazancEkleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ekKazancView = this.getActivity().getLayoutInflater().inflate(R.layout.ek_kazanc_form, null, false);

        // Links a DatePickerDialogG to this form's tarih field, with its max date set to now.
        new DatePickerDialogG(ekKazancView.getContext(),ekKazancView, R.id.tarih).setMaxDate(Calendar.getInstance().getTime());

        // A new record gets today's date and the selected staff name, with the amount left empty.
        // An existing one is shown with its own values, and its amount is formatted by nf so the
        // save-side separator stripping can read it back.
        if (ekKazanc==null) {
            ((EditText) ekKazancView.findViewById(R.id.tarih)).setText(dateFormat.format(Calendar.getInstance().getTime()));
            ((TextView) ekKazancView.findViewById(R.id.ad_soyad)).setText(personel.getAdSoyad());
        } else {
            ((EditText) ekKazancView.findViewById(R.id.tarih)).setText(dateFormat.format(ekKazanc.getTarih()));
            ((TextView) ekKazancView.findViewById(R.id.ad_soyad)).setText(ekKazanc.getPersonel().getAdSoyad());
            ((TextView) ekKazancView.findViewById(R.id.tutar)).setText(nf.format(ekKazanc.getTutar()));
            ((TextView) ekKazancView.findViewById(R.id.aciklama)).setText(ekKazanc.getAciklama());
        }

        functions.fillAutoCompleteData(getActivity(),DatabaseConnectionFactory.getHelper(getContext()),(AutoCompleteTextView) ekKazancView.findViewById(R.id.aciklama),Kesinti.class,"ekkazanc","aciklama");

        ((EditText) ekKazancView.findViewById(R.id.tutar)).addTextChangedListener(new TextWatcher() {

            // s.replace below fires afterTextChanged again on the same watcher. The flag makes
            // that nested call skip, so the field is rewritten once per edit instead of recursing.
            boolean mEditing = false;

            public synchronized void afterTextChanged(Editable s) {
                if(!mEditing) {
                    mEditing = true;

                    // Every digit typed is treated as cents. With grouping separator G and decimal
                    // separator D, typed digits 12345 give 123.45 and show as "123D45", and 123456
                    // shows as "1G234D56".
                    String digits = s.toString().replaceAll("\\D", "");
                    // Re-applied because nf is shared across both forms and the rest of the
                    // fragment.
                    nf.setDecimalFormatSymbols(symbols);

                    try{
                        String formatted = nf.format(Double.parseDouble(digits)/100);
                        s.replace(0, s.length(), formatted);
                    } catch (NumberFormatException nfe) {
                        s.clear();
                    }

                    mEditing = false;
                }
            }

            public void  beforeTextChanged(CharSequence s, int start, int count, int after){}

            public void  onTextChanged(CharSequence s, int start, int before, int count){}
        });
        // The positive button gets no listener here. The real one, set in onShow, can leave the
        // dialog open when validation fails.
        builder.setView(ekKazancView)
                // Add action buttons
                .setPositiveButton(getResources().getString(R.string.kaydet), null)
                .setNegativeButton(getResources().getString(R.string.kapat), null);

        // Must be assigned before the dialog is shown, because both the open handlers and
        // validateEkkazancView read ekKazancDialog.
        ekKazancDialog = builder.create();
        ekKazancDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The button exists once the dialog is showing. Setting its click listener
                // directly replaces the default one that would dismiss the dialog, so an invalid
                // form stays open with its errors marked.
                Button button = ekKazancDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (validateEkkazancView()) {
                            // Only a new record is tied to the selected personel. An update keeps
                            // the record's own personel.
                            if (ekKazanc == null) {
                                ekKazanc = new EkKazanc();
                                ekKazanc.setPersonel(personel);
                            }
                            try {
                                // The date text must match dateFormat. On a ParseException the
                                // amount line in the same block is skipped as well, and only the
                                // trace is printed.
                                ekKazanc.setTarih(dateFormat.parse(((EditText) ekKazancDialog.findViewById(R.id.tarih)).getText().toString()));
                                // Turns the displayed amount back into a plain decimal by removing
                                // grouping separators and turning the decimal separator into a
                                // dot, e.g. "1G234D56" becomes "1234.56".
                                ekKazanc.setTutar(new Double(((EditText) ekKazancDialog.findViewById(R.id.tutar)).getText().toString().replace(Consts.BINLIK_AYIRAC+"", "").replace(Consts.ONDALIK_AYIRAC+"", ".")));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            ekKazanc.setAciklama(((EditText) ekKazancDialog.findViewById(R.id.aciklama)).getText().toString());

                            try {
                                // createOrUpdate inserts a new record or updates the existing one.
                                // The dialog closes and the lists reload only when this succeeds.
                                DatabaseConnectionFactory.getHelper(getContext()).getDao(EkKazanc.class).createOrUpdate(ekKazanc);
                                ekKazancDialog.cancel();
                                updateLists();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });

        return builder.create();
    }

    /**
     * Checks only tarih and tutar, marking each bad field with the alert background and restoring
     * the normal one otherwise. Both checks run every time, so every failing field is flagged at
     * once.
     */
    private boolean validateEkkazancView() {
        boolean valid = true;
        if (((EditText) ekKazancDialog.findViewById(R.id.tarih)).getText().toString().trim().equals("")) {
            ((EditText) ekKazancDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) ekKazancDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background);
        }

        // The formatted zero (nf.format(0)) is what the watcher shows for zero, so a zero amount is
        // rejected just like an empty one.
        if (((EditText) ekKazancDialog.findViewById(R.id.tutar)).getText().toString().trim().equals("") || ((EditText) ekKazancDialog.findViewById(R.id.tutar)).getText().toString().trim().equals(nf.format(0))) {
            ((EditText) ekKazancDialog.findViewById(R.id.tutar)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) ekKazancDialog.findViewById(R.id.tutar)).setBackgroundResource(R.drawable.edit_text_background);
        }
        return valid;
    }
    /**
     * Kesinti counterpart of assignEkKazancEkleDialog: the same form filling, cents-style amount
     * watcher and save-on-valid flow, storing the dialog in kesintiDialog and saving through the
     * Kesinti DAO.
     */
    private AlertDialog assignKesintiEkleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        kesintiView = this.getActivity().getLayoutInflater().inflate(R.layout.kesinti_form, null, false);

        new DatePickerDialogG(kesintiView.getContext(),kesintiView, R.id.tarih).setMaxDate(Calendar.getInstance().getTime());

        // Blank form for a new Kesinti (today and the selected staff name), or the stored values
        // of the record chosen for update.
        if (kesinti==null) {
            ((EditText) kesintiView.findViewById(R.id.tarih)).setText(dateFormat.format(Calendar.getInstance().getTime()));
            ((TextView) kesintiView.findViewById(R.id.ad_soyad)).setText(personel.getAdSoyad());
        } else {
            ((EditText) kesintiView.findViewById(R.id.tarih)).setText(dateFormat.format(kesinti.getTarih()));
            ((TextView) kesintiView.findViewById(R.id.ad_soyad)).setText(kesinti.getPersonel().getAdSoyad());
            ((TextView) kesintiView.findViewById(R.id.tutar)).setText(nf.format(kesinti.getTutar()));
            ((TextView) kesintiView.findViewById(R.id.aciklama)).setText(kesinti.getAciklama());
        }
        functions.fillAutoCompleteData(getActivity(),DatabaseConnectionFactory.getHelper(getContext()),(AutoCompleteTextView) kesintiView.findViewById(R.id.aciklama), Kesinti.class,"kesinti", "aciklama");

        ((EditText) kesintiView.findViewById(R.id.tutar)).addTextChangedListener(new TextWatcher() {
            // Guards against the re-entrant afterTextChanged call caused by s.replace, as in the
            // ek kazanc form.
            boolean mEditing = false;

            public synchronized void afterTextChanged(Editable s) {
                if(!mEditing) {
                    mEditing = true;

                    // Same cents entry as the ek kazanc amount: all digits are kept and divided by
                    // 100 before formatting.
                    String digits = s.toString().replaceAll("\\D", "");
                    nf.setDecimalFormatSymbols(symbols);

                    try{
                        String formatted = nf.format(Double.parseDouble(digits)/100);
                        s.replace(0, s.length(), formatted);
                        nf.format(((Double.parseDouble(digits)*Consts.MESAI_CARPANI.doubleValue())/Consts.GUNLUK_MESAI_SAATI)/100);
                    } catch (NumberFormatException nfe) {
                        // An empty digit string fails to parse, and the field is cleared.
                        s.clear();
                    }

                    mEditing = false;
                }
            }

            public void  beforeTextChanged(CharSequence s, int start, int count, int after){}

            public void  onTextChanged(CharSequence s, int start, int before, int count){}
        });
        builder.setView(kesintiView)
                // Add action buttons
                .setPositiveButton(getResources().getString(R.string.kaydet), null)
                .setNegativeButton(getResources().getString(R.string.kapat), null);

        // Stored for the open handlers and for validateKesintiView, which reads fields through
        // this dialog.
        kesintiDialog = builder.create();
        kesintiDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Replacing the positive button's listener after show keeps the dialog open until
                // validateKesintiView passes and the save succeeds.
                Button button = kesintiDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (validateKesintiView()) {
                            // A new record is bound to the selected personel. An updated one keeps
                            // its original owner.
                            if (kesinti == null) {
                                kesinti = new Kesinti();
                                kesinti.setPersonel(personel);
                            }
                            try {
                                kesinti.setTarih(dateFormat.parse(((EditText) kesintiDialog.findViewById(R.id.tarih)).getText().toString()));
                                // Separator stripping must mirror nf's symbols set in onCreate, or
                                // new Double throws on the leftover characters.
                                kesinti.setTutar(new Double(((EditText) kesintiDialog.findViewById(R.id.tutar)).getText().toString().replace(Consts.BINLIK_AYIRAC+"", "").replace(Consts.ONDALIK_AYIRAC+"", ".")));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            kesinti.setAciklama(((EditText) kesintiDialog.findViewById(R.id.aciklama)).getText().toString());

                            try {
                                // Inserts or updates through the Kesinti DAO, then closes the
                                // dialog and refreshes all three lists.
                                DatabaseConnectionFactory.getHelper(getContext()).getDao(Kesinti.class).createOrUpdate(kesinti);
                                kesintiDialog.cancel();
                                updateLists();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        return builder.create();
    }
    /**
     * Same rules as validateEkkazancView, read from kesintiDialog's fields.
     */
    private boolean validateKesintiView() {
        boolean valid = true;
        if (((EditText) kesintiDialog.findViewById(R.id.tarih)).getText().toString().trim().equals("")) {
            ((EditText) kesintiDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) kesintiDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background);
        }

        // A blank amount and the formatted zero (nf.format(0)) are both rejected. Only the date and
        // amount are checked.
        if (((EditText) kesintiDialog.findViewById(R.id.tutar)).getText().toString().trim().equals("") || ((EditText) kesintiDialog.findViewById(R.id.tutar)).getText().toString().trim().equals(nf.format(0))) {
            ((EditText) kesintiDialog.findViewById(R.id.tutar)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) kesintiDialog.findViewById(R.id.tutar)).setBackgroundResource(R.drawable.edit_text_background);
        }
        return valid;
    }

    /**
     * Passes the Uri to the host activity if one is attached. It does nothing while detached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener. Otherwise attaching fails
     * with a ClassCastException naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so onButtonPressed stops forwarding once the fragment is
        // detached.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }

}
