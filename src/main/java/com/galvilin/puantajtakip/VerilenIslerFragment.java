/*
 * Shows VerilenIs records in two tab pages split by the aktif flag, and lets the user add, edit,
 * search, close and reopen them. Tapping a record opens a detail dialog with four tab pages (ozet,
 * is, odeme, masraf), whose totals and child lists updateDetayLists reloads either for one month
 * or for all dates. Each child kind (VerilenIsDetay, VerilenIsMasraf, VerilenIsOdeme) has its own
 * add and edit form, and the tutar fields in those forms reformat themselves as the user types.
 * Every save or delete goes through the database helper's DAOs and then reloads the affected
 * lists. The field verilenIs carries the selected record between list clicks, context menus, form
 * dialogs and updateDetayLists, so a tap or long press must set it before any of those run.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galvilin.puantajtakip.adapters.CustomPagerAdapter;
import com.galvilin.puantajtakip.adapters.VerilenIsAdapter;
import com.galvilin.puantajtakip.adapters.VerilenIsDetayAdapter;
import com.galvilin.puantajtakip.adapters.VerilenIsMasrafAdapter;
import com.galvilin.puantajtakip.adapters.VerilenIsOdemeAdapter;
import com.galvilin.puantajtakip.components.DatePickerDialogG;
import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.enums.CustomPagerEnum;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.VerilenIs;
import com.galvilin.puantajtakip.objects.VerilenIsDetay;
import com.galvilin.puantajtakip.objects.VerilenIsMasraf;
import com.galvilin.puantajtakip.objects.VerilenIsOdeme;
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
 * Use the {@link VerilenIslerFragment#newInstance} factory method to
 * create an instance of this fragment.
 * <p/>
 * Activities that contain this fragment must implement the
 * {@link VerilenIslerFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class VerilenIslerFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads
     * them back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The VerilenIs the user is working on. Taps and long presses set it from the list positions,
     * and updateDetayLists replaces it with the object returned by
     * functions.verilenIsAylikOzetOlustur. When it is null, the form dialog creates a new record
     * on save.
     */
    private VerilenIs verilenIs;
    /**
     * Row chosen by a long press in the detail dialog's is list, or null when the add button
     * opened the form. The delete handler and the form's save both act on it.
     */
    private VerilenIsDetay verilenIsDetay;
    /**
     * Same role as verilenIsDetay, for the masraf list and form.
     */
    private VerilenIsMasraf verilenIsMasraf;
    /**
     * Same role as verilenIsDetay, for the odeme list and form.
     */
    private VerilenIsOdeme verilenIsOdeme;
    /**
     * Rows shown by mAdapterAktif. The click and long-click handlers index this list with the
     * adapter position, so every reload replaces it and then refills the adapter from it in the
     * same order.
     */
    private List<VerilenIs> verilenIsListesiAktif;
    /**
     * Counterpart of verilenIsListesiAktif for the aktif=0 rows shown by mAdapterPasif.
     */
    private List<VerilenIs> verilenIsListesiPasif;
    /**
     * Last form dialog built for a VerilenIs. Its save handler and validateVerilenIsView read the
     * fields back through this reference, and the menu handlers check isShowing on it before
     * building another.
     */
    private AlertDialog verilenIsDialog;
    /**
     * Detail dialog for the selected VerilenIs. It is rebuilt on every tap unless it is already
     * showing.
     */
    private AlertDialog verilenIsIslemleriDialog;
    /**
     * Form dialogs for the three child kinds. Each one is rebuilt by its assign method and read
     * back by the matching validate method, which relies on the dialog being shown so that
     * findViewById reaches its fields.
     */
    private AlertDialog verilenIsDetayDialog;
    private AlertDialog verilenIsMasrafDialog;
    private AlertDialog verilenIsOdemeDialog;
    /**
     * List views of the two outer tab pages. onCreateView puts them in single choice mode so a
     * long press can mark one row.
     */
    private AbsListView mListViewAktif;
    private AbsListView mListViewPasif;
    /**
     * Lists inside the detail dialog. They are looked up again each time the dialog is built and
     * are given the shared child adapters.
     */
    private AbsListView detayListView;
    private AbsListView masrafListView;
    private AbsListView odemeListView;
    /**
     * Built once in onCreate and kept for the fragment's life; later loads only clear and refill
     * them.
     */
    private ArrayAdapter<VerilenIs> mAdapterAktif;
    private ArrayAdapter<VerilenIs> mAdapterPasif;
    /**
     * Created by the first updateDetayLists call and reused by every later detail dialog, so the
     * same adapter objects are attached to each new list view.
     */
    private ArrayAdapter<VerilenIsDetay> detayAdapter;
    private ArrayAdapter<VerilenIsMasraf> masrafAdapter;
    private ArrayAdapter<VerilenIsOdeme> odemeAdapter;
    /**
     * Root of the fragment layout; the outer pager adapter is given it so it can find its page
     * views.
     */
    private View mView;
    private View verilenIsView;
    /**
     * Root of the current detail dialog. updateDetayLists writes the header and totals into it, so
     * it must exist before that method runs.
     */
    private View verilenIsIslemDetayiView;
    private View verilenIsDetayView;
    private View verilenIsMasrafView;
    private View verilenIsOdemeView;
    /**
     * Host activity, set in onAttach and cleared in onDetach; onButtonPressed forwards to it only
     * while it is attached.
     */
    private OnFragmentInteractionListener mListener;
    private SearchView verilenIsSearch;
    private String mParam1;
    private String mParam2;
    private Spinner aySpinner;
    private Spinner yilSpinner;
    /**
     * Month used by the detail filter, 1 to 12, taken as the spinner position plus one.
     */
    private int selectedAy;
    /**
     * Full year used by the detail filter; spinner position 0 stands for 2015.
     */
    private int selectedYil;
    /**
     * The month entries come from Consts.AYLARBUYUK; the year strings are built in
     * assignVerilenIsIslemDetayiDialog.
     */
    private ArrayAdapter<String> ayDataAdapter;
    private ArrayAdapter<String> yilDataAdapter;
    /**
     * Shared by every tutar, birim_fiyat and miktar TextWatcher in the three forms. While one
     * watcher rewrites text, the watchers fired by that rewrite see the flag set and return at
     * once. This stops the watchers from rewriting each other in a loop.
     */
    private boolean mEditing = false;
    /**
     * Always shows exactly two decimal places and groups thousands. Its separator characters come
     * from symbols, which onCreate sets and each watcher sets again before it formats.
     */
    private DecimalFormat nf = new DecimalFormat("#,##0.00");
    /**
     * Starts from Turkish locale symbols; onCreate then replaces the decimal and grouping
     * separators with Consts.ONDALIK_AYIRAC and Consts.BINLIK_AYIRAC.
     */
    private DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("tr", "TR"));
    /**
     * Used both to fill the tarih fields and to parse them on save, so a date shown in a form
     * reads back with the same pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(Consts.DATE_FORMAT);
    /**
     * True when the detail dialog shows all dates instead of one month.
     * Each new detail dialog resets it to false, as its date box starts ticked.
     */
    private Boolean tumZamanlar = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment VerilenIslerFragment.
     */
    public static VerilenIslerFragment newInstance(String param1, String param2) {
        // The strings travel in the arguments Bundle, which the framework keeps when it recreates
        // the fragment, rather than as constructor parameters.
        VerilenIslerFragment fragment = new VerilenIslerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Loads both VerilenIs lists from the database and wraps them in adapters before any view
     * exists, so onCreateView only has to attach them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are absent when the fragment is created without newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        try {
            // The separators must be in place before nf formats anything.
            symbols.setDecimalSeparator(Consts.ONDALIK_AYIRAC);
            symbols.setGroupingSeparator(Consts.BINLIK_AYIRAC);
            nf.setDecimalFormatSymbols(symbols);

            // Each call passes two where fragments to functions.ozetliVerilenIsListesiGetir, one
            // plain and one on the alias p. The first list gets aktif=1 and the second aktif=0.
            verilenIsListesiAktif = functions.ozetliVerilenIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "aktif=1", "p.aktif=1");
            verilenIsListesiPasif = functions.ozetliVerilenIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "aktif=0", "p.aktif=0");
        } catch (Exception e) {
            // A failed load is only printed, and the adapters below are then built from whatever
            // the list fields hold at that point.
            e.printStackTrace();
        }
        mAdapterAktif = new VerilenIsAdapter(getActivity(), verilenIsListesiAktif);
        mAdapterPasif = new VerilenIsAdapter(getActivity(), verilenIsListesiPasif);
    }

    /**
     * Wires up the two outer lists, the add button, the search box, the context menus and the
     * two-page tab pager, then returns the inflated root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_verilen_isler, container, false);
        mListViewAktif = mView.findViewById(R.id.list_verilen_is_aktif);
        mListViewPasif = mView.findViewById(R.id.list_verilen_is_pasif);
        mListViewAktif.setAdapter(mAdapterAktif);
        mListViewPasif.setAdapter(mAdapterPasif);

        // Single choice mode lets the long-click handlers mark the pressed row with
        // setItemChecked.
        mListViewAktif.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mListViewPasif.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        // The add button clears verilenIs first, so the form opens empty and its save creates a
        // new record with aktif set to true.
        ImageButton verilenIsAddButton = mView.findViewById(R.id.verilen_is_ekle_button);
        verilenIsAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verilenIs = null;
                assignVerilenIsFormDialog();
                verilenIsDialog.getWindow().setGravity(Gravity.TOP);
                verilenIsDialog.show();
            }
        });
        // A search rebuilds both lists from the database instead of filtering the adapters, so
        // both tabs show only matching rows.
        verilenIsSearch = mView.findViewById(R.id.verilen_is_search_view);
        verilenIsSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard by dropping focus; onQueryTextChange has
                // already filtered the lists.
                verilenIsSearch.clearFocus();
                return true;
            }
            @Override
            public boolean onQueryTextChange(String query) {
                // Runs on every change of the text and queries the database twice. An empty query
                // gives the pattern '%%', which matches any tanim text, so clearing the box brings
                // the rows back.
                try {
                    // Single quotes are doubled so the text stays inside the SQL literal
                    String aranan = query.replace("'", "''");
                    // Example: typing a'b gives aranan a''b, so the active tab uses the clause
                    // tanim like '%a''b%' and aktif=1.
                    verilenIsListesiAktif = functions.ozetliVerilenIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), " tanim like '%" + aranan + "%' and aktif=1 ", " p.tanim like '%" + aranan + "%' and p.aktif=1 ");
                    // The list field is replaced first and the adapter is refilled from it, which
                    // keeps adapter positions equal to list indexes for the click handlers.
                    mAdapterAktif.clear();
                    mAdapterAktif.addAll(verilenIsListesiAktif);
                    mAdapterAktif.notifyDataSetChanged();
                    verilenIsListesiPasif = functions.ozetliVerilenIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), " tanim like '%" + aranan + "%' and aktif=0 ", " p.tanim like '%" + aranan + "%' and p.aktif=0 ");
                    mAdapterPasif.clear();
                    mAdapterPasif.addAll(verilenIsListesiPasif);
                    mAdapterPasif.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // registerForContextMenu makes a long press open a context menu. The listener set right
        // after replaces the fragment as the menu builder for that list.
        registerForContextMenu(mListViewAktif);
        registerForContextMenu(mListViewPasif);
        // Context menu for an active record. It reads verilenIs, which the long-click listener
        // below sets before the menu is built.
        mListViewAktif.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // verilenIs must already hold the pressed row. The long-click handler sets it and
                // returns false, so the menu opens only after that.
                menu.setHeaderTitle(verilenIs.getTanim());
                // Both items share the list view's id. Each item gets its own click listener
                // below, chosen by index, so the ids do not need to differ.
                menu.add(Menu.NONE, v.getId(), 0, R.string.guncelle);
                menu.add(Menu.NONE, v.getId(), 0, R.string.isi_kapat);

                // Item 0 opens the form for the long-pressed record; the form is prefilled because
                // verilenIs is not null.
                menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // A form is built only when none is showing, so repeated taps do not stack
                        // dialogs. The else branch covers the first use, before any form has been
                        // built.
                        if (verilenIsDialog != null) {
                            if (!verilenIsDialog.isShowing()) {
                                assignVerilenIsFormDialog();
                                verilenIsDialog.getWindow().setGravity(Gravity.TOP);
                                verilenIsDialog.show();
                            }
                        } else {
                            assignVerilenIsFormDialog();
                            verilenIsDialog.getWindow().setGravity(Gravity.TOP);
                            verilenIsDialog.show();
                        }
                        return true;
                    }
                });
                // Item 1 closes the record: it sets aktif to false, writes the record, and reloads
                // both tabs so the record moves from the active list to the passive one.
                menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        try {
                            verilenIs.setAktif(false);
                            DatabaseConnectionFactory.getHelper(getContext()).getDao(VerilenIs.class).createOrUpdate(verilenIs);
                            // Both lists are reloaded because the change removes the row from one
                            // tab and adds it to the other.
                            verilenIsListesiAktif = functions.ozetliVerilenIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "aktif=1", "p.aktif=1");
                            mAdapterAktif.clear();
                            mAdapterAktif.addAll(verilenIsListesiAktif);
                            mAdapterAktif.notifyDataSetChanged();

                            verilenIsListesiPasif = functions.ozetliVerilenIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "aktif=0", "p.aktif=0");
                            mAdapterPasif.clear();
                            mAdapterPasif.addAll(verilenIsListesiPasif);
                            mAdapterPasif.notifyDataSetChanged();
                        } catch (java.sql.SQLException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
            }
        });
        // Same menu for the passive list, except that item 1 reopens the record.
        mListViewPasif.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle(verilenIs.getTanim());
                menu.add(Menu.NONE, v.getId(), 0, R.string.guncelle);
                menu.add(Menu.NONE, v.getId(), 0, R.string.isi_ac);

                menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if (verilenIsDialog != null) {
                            if (!verilenIsDialog.isShowing()) {
                                assignVerilenIsFormDialog();
                                verilenIsDialog.getWindow().setGravity(Gravity.TOP);
                                verilenIsDialog.show();
                            }
                        } else {
                            assignVerilenIsFormDialog();
                            verilenIsDialog.getWindow().setGravity(Gravity.TOP);
                            verilenIsDialog.show();
                        }
                        return true;
                    }
                });
                menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        try {
                            // Reopening sets aktif back to true; the reload below moves the record
                            // to the active tab.
                            verilenIs.setAktif(true);
                            DatabaseConnectionFactory.getHelper(getContext()).getDao(VerilenIs.class).createOrUpdate(verilenIs);
                            verilenIsListesiAktif = functions.ozetliVerilenIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "aktif=1", "p.aktif=1");
                            mAdapterAktif.clear();
                            mAdapterAktif.addAll(verilenIsListesiAktif);
                            mAdapterAktif.notifyDataSetChanged();

                            verilenIsListesiPasif = functions.ozetliVerilenIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "aktif=0", "p.aktif=0");
                            mAdapterPasif.clear();
                            mAdapterPasif.addAll(verilenIsListesiPasif);
                            mAdapterPasif.notifyDataSetChanged();
                        } catch (java.sql.SQLException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
            }
        });
        // A tap selects the record and opens its detail dialog. If a detail dialog is already
        // showing, the tap is ignored and verilenIs stays unchanged.
        mListViewAktif.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (verilenIsIslemleriDialog != null) {
                    if (!verilenIsIslemleriDialog.isShowing()) {
                        // verilenIs is set before the dialog is built, because
                        // assignVerilenIsIslemDetayiDialog and updateDetayLists both read it.
                        verilenIs = verilenIsListesiAktif.get(i);
                        assignVerilenIsIslemDetayiDialog();
                        verilenIsIslemleriDialog.getWindow().setGravity(Gravity.TOP);
                        verilenIsIslemleriDialog.show();
                    }
                } else {
                    verilenIs = verilenIsListesiAktif.get(i);
                    assignVerilenIsIslemDetayiDialog();
                    verilenIsIslemleriDialog.getWindow().setGravity(Gravity.TOP);
                    verilenIsIslemleriDialog.show();
                }
            }
        });
        // A long press records the row for the context menu and marks it.
        mListViewAktif.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mListViewAktif.setItemChecked(position, true);
                verilenIs = verilenIsListesiAktif.get(position);
                // Returning false lets the list go on to show the context menu registered for it.
                return false;
            }
        });
        // Same tap behaviour for the passive list, reading from verilenIsListesiPasif.
        mListViewPasif.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (verilenIsIslemleriDialog != null) {
                    if (!verilenIsIslemleriDialog.isShowing()) {
                        verilenIs = verilenIsListesiPasif.get(i);
                        assignVerilenIsIslemDetayiDialog();
                        verilenIsIslemleriDialog.getWindow().setGravity(Gravity.TOP);
                        verilenIsIslemleriDialog.show();
                    }
                } else {
                    verilenIs = verilenIsListesiPasif.get(i);
                    assignVerilenIsIslemDetayiDialog();
                    verilenIsIslemleriDialog.getWindow().setGravity(Gravity.TOP);
                    verilenIsIslemleriDialog.show();
                }
            }
        });
        // Same long-press behaviour for the passive list.
        mListViewPasif.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mListViewPasif.setItemChecked(position, true);
                verilenIs = verilenIsListesiPasif.get(position);
                return false;
            }
        });

        // Each page pairs a title string with the id of a view in mView. CustomPagerAdapter
        // receives mView and these pages, and the tab strip takes its titles from the pager.
        List<CustomPagerEnum> pages = new ArrayList<CustomPagerEnum>();
        CustomPagerEnum item = new CustomPagerEnum(R.string.tab_acik_isler, R.id.tab_acik_isler);
        pages.add(item);
        item = new CustomPagerEnum(R.string.tab_kapali_isler, R.id.tab_kapali_isler);
        pages.add(item);
        CustomPagerAdapter adapter = new CustomPagerAdapter(getActivity(), mView, pages);
        ViewPager pager = mView.findViewById(R.id.fragment_verilen_is_pager);
        pager.setAdapter(adapter);
        TabLayout tabsFragment = mView.findViewById(R.id.fragment_verilen_is_tabs);
        tabsFragment.setupWithViewPager(pager);

        return mView;
    }

    /**
     * Builds the VerilenIs form, prefilled from verilenIs when it is set, and stores the dialog in
     * verilenIsDialog. The caller must show that stored dialog, because the save handler is
     * attached only when the dialog is shown.
     */
    private AlertDialog assignVerilenIsFormDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated without a parent because the view is placed into the dialog through setView.
        verilenIsView = getActivity().getLayoutInflater().inflate(R.layout.verilen_is_form, null, false);
        if (verilenIs != null) {
            ((EditText) verilenIsView.findViewById(R.id.verilen_is_tanim)).setText(verilenIs.getTanim());
            ((EditText) verilenIsView.findViewById(R.id.verilen_is_isi_alan)).setText(verilenIs.getIsiAlan());
            ((EditText) verilenIsView.findViewById(R.id.verilen_is_isi_alan_tel)).setText(verilenIs.getIsiAlanTel());
            ((EditText) verilenIsView.findViewById(R.id.verilen_is_aciklama)).setText(verilenIs.getAciklama());
        }
        // The positive button gets a null listener here and its real one in onShow. A listener set
        // on the button itself replaces the default dismiss, so a failed validation keeps the
        // dialog open.
        builder.setView(verilenIsView)

                .setPositiveButton(getResources().getString(R.string.kaydet), null)
                .setNegativeButton(getResources().getString(R.string.kapat), null);
        verilenIsDialog = builder.create();
        verilenIsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton returns the button only once the dialog is shown, which is why the
                // wiring happens in onShow.
                Button button = verilenIsDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Nothing is saved while tanim is blank; validateVerilenIsView marks the
                        // field instead.
                        if (validateVerilenIsView()) {
                            // A null verilenIs means the add button opened the form, so a new
                            // active record is made. Otherwise the pressed record is edited in
                            // place.
                            if (verilenIs == null) {
                                verilenIs = new VerilenIs();
                                verilenIs.setAktif(true);
                            }
                            verilenIs.setTanim(((EditText) verilenIsDialog.findViewById(R.id.verilen_is_tanim)).getText().toString());
                            verilenIs.setIsiAlan(((EditText) verilenIsDialog.findViewById(R.id.verilen_is_isi_alan)).getText().toString());
                            verilenIs.setIsiAlanTel(((EditText) verilenIsDialog.findViewById(R.id.verilen_is_isi_alan_tel)).getText().toString());
                            verilenIs.setAciklama(((EditText) verilenIsDialog.findViewById(R.id.verilen_is_aciklama)).getText().toString());
                            try {
                                // createOrUpdate inserts a new record or updates the existing one
                                // by its id, so the same call serves both add and edit.
                                DatabaseConnectionFactory.getHelper(getContext()).getDao(VerilenIs.class).createOrUpdate(verilenIs);
                                // Both tabs are reloaded because an edited record may belong to
                                // either of them.
                                verilenIsListesiAktif = functions.ozetliVerilenIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "aktif=1", "p.aktif=1");
                                mAdapterAktif.clear();
                                mAdapterAktif.addAll(verilenIsListesiAktif);
                                mAdapterAktif.notifyDataSetChanged();

                                verilenIsListesiPasif = functions.ozetliVerilenIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "aktif=0", "p.aktif=0");
                                mAdapterPasif.clear();
                                mAdapterPasif.addAll(verilenIsListesiPasif);
                                mAdapterPasif.notifyDataSetChanged();
                                // The dialog closes only after a successful write; an SQLException
                                // leaves it open with the entered text.
                                verilenIsDialog.cancel();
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
     * Checks that tanim is not blank after trimming and switches the field background to the alert
     * or the normal drawable. Returns false when the value is blank.
     */
    private boolean validateVerilenIsView() {
        boolean valid = true;
        if (((EditText) verilenIsDialog.findViewById(R.id.verilen_is_tanim)).getText().toString().trim().equals("")) {
            ((EditText) verilenIsDialog.findViewById(R.id.verilen_is_tanim)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) verilenIsDialog.findViewById(R.id.verilen_is_tanim)).setBackgroundResource(R.drawable.edit_text_background);
        }
        return valid;
    }

    /**
     * Builds the detail dialog for verilenIs and stores it in verilenIsIslemleriDialog without
     * showing it. The dialog holds a four-page pager, a date checkbox with month and year
     * spinners, and the three child lists with their add buttons and context menus.
     */
    private void assignVerilenIsIslemDetayiDialog() {
        tumZamanlar = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        verilenIsIslemDetayiView = getActivity().getLayoutInflater().inflate(R.layout.verilen_is_islem_detaylari, null, false);
        // Pages pair a title string with a view id inside verilenIsIslemDetayiView.
        List<CustomPagerEnum> pages = new ArrayList<CustomPagerEnum>();
        CustomPagerEnum item = new CustomPagerEnum(R.string.ozet, R.id.tab_ozet);
        pages.add(item);
        item = new CustomPagerEnum(R.string.is, R.id.tab_is);
        pages.add(item);
        item = new CustomPagerEnum(R.string.odeme, R.id.tab_odeme);
        pages.add(item);
        item = new CustomPagerEnum(R.string.masraf, R.id.tab_masraf);
        pages.add(item);
        CustomPagerAdapter adapter = new CustomPagerAdapter(getActivity(), verilenIsIslemDetayiView, pages);
        ViewPager detayPager = verilenIsIslemDetayiView.findViewById(R.id.verilen_is_islem_detayi_pager);
        // With four pages, a limit of three keeps every page alive next to the current one. This
        // keeps the lists and totals views that updateDetayLists writes attached while another tab
        // is visible.
        detayPager.setOffscreenPageLimit(3);
        detayPager.setAdapter(adapter);
        TabLayout tabs = verilenIsIslemDetayiView.findViewById(R.id.verilen_is_islem_detayi_tabs);
        tabs.setupWithViewPager(detayPager);
        // Ticked means filter by the spinners' month and year; unticked means all dates. Either
        // way the spinners follow the box and the lists reload at once.
        CheckBox checkBox = verilenIsIslemDetayiView.findViewById(R.id.checkBox_tarih);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    aySpinner.setEnabled(true);
                    yilSpinner.setEnabled(true);
                    tumZamanlar = false;
                } else {
                    aySpinner.setEnabled(false);
                    yilSpinner.setEnabled(false);
                    tumZamanlar = true;
                }
                updateDetayLists();
            }
        });

        // The spinners must be set up before the initial selection at the end of this block and
        // before updateDetayLists, which reads selectedAy and selectedYil.
        aySpinner = verilenIsIslemDetayiView.findViewById(R.id.ay_spinner);
        List<String> aylar = new ArrayList<String>(Arrays.asList(Consts.AYLARBUYUK));
        System.out.println(aylar.size());
        ayDataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, aylar);
        ayDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aySpinner.setAdapter(ayDataAdapter);
        aySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The spinner reports its initial selection once after layout. This flag skips that
            // first call, because the selection fields are set and the lists are loaded directly
            // further down.
            Boolean firstTime = true;

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!firstTime) {
                    // Positions start at 0, so position 2 becomes selectedAy 3.
                    selectedAy = i + 1;
                    updateDetayLists();
                } else {
                    firstTime = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        yilSpinner = verilenIsIslemDetayiView.findViewById(R.id.yil_spinner);
        List<String> yillar = new ArrayList<String>();
        // Years run from 2015 through the current year inclusive, so the last entry is always the
        // current year.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 2015; i < currentYear + 1; i++)
            yillar.add("" + i);
        yilDataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, yillar);
        yilDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yilSpinner.setAdapter(yilDataAdapter);
        yilSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            Boolean firstTime = true;

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!firstTime) {
                    // Position 3 maps to 2018; this is the inverse of the setSelection call below.
                    selectedYil = i + 2015;
                    updateDetayLists();
                } else {
                    firstTime = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Calendar months start at 0. The spinner takes the raw value as its position, and
        // selectedAy takes the value plus one.
        selectedAy = Calendar.getInstance().get(Calendar.MONTH) + 1;
        aySpinner.setSelection(Calendar.getInstance().get(Calendar.MONTH));
        selectedYil = Calendar.getInstance().get(Calendar.YEAR);
        // The current year is the last entry, at position selectedYil - 2015.
        yilSpinner.setSelection(selectedYil - 2015);
        // This call comes before the list views are looked up because the first call creates
        // detayAdapter, masrafAdapter and odemeAdapter, which are attached just below. Any later
        // call reuses those adapters.
        updateDetayLists();

        detayListView = verilenIsIslemDetayiView.findViewById(R.id.list_is);
        detayListView.setAdapter(detayAdapter);
        masrafListView = verilenIsIslemDetayiView.findViewById(R.id.list_masraf);
        masrafListView.setAdapter(masrafAdapter);
        odemeListView = verilenIsIslemDetayiView.findViewById(R.id.list_odeme);
        odemeListView.setAdapter(odemeAdapter);

        // Each add button clears its child field, so the form opens empty and its save creates a
        // new row for verilenIs.
        ImageButton verilenIsDetayAddButton = verilenIsIslemDetayiView.findViewById(R.id.is_ekle_button);
        verilenIsDetayAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verilenIsDetay = null;
                assignDetayFormDialog();
                verilenIsDetayDialog.getWindow().setGravity(Gravity.TOP);
                verilenIsDetayDialog.show();
            }
        });
        ImageButton verilenIsMasrafAddButton = verilenIsIslemDetayiView.findViewById(R.id.masraf_ekle_button);
        verilenIsMasrafAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verilenIsMasraf = null;
                assignMasrafFormDialog();
                verilenIsMasrafDialog.getWindow().setGravity(Gravity.TOP);
                verilenIsMasrafDialog.show();
            }
        });
        ImageButton verilenIsOdemeAddButton = verilenIsIslemDetayiView.findViewById(R.id.odeme_ekle_button);
        verilenIsOdemeAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verilenIsOdeme = null;
                assignOdemeFormDialog();
                verilenIsOdemeDialog.getWindow().setGravity(Gravity.TOP);
                verilenIsOdemeDialog.show();
            }
        });
        // Long presses record the row for the context menu. The position indexes the list held on
        // verilenIs, which after updateDetayLists holds the same rows in the same order as the
        // adapter.
        detayListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                verilenIsDetay = verilenIs.getIsler().get(position);
                detayListView.setItemChecked(position, true);
                // Returning false lets the list show its context menu next.
                return false;
            }
        });
        masrafListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                verilenIsMasraf = verilenIs.getMasraflar().get(position);
                masrafListView.setItemChecked(position, true);
                return false;
            }
        });
        odemeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                verilenIsOdeme = verilenIs.getOdemeler().get(position);
                odemeListView.setItemChecked(position, true);
                return false;
            }
        });
        // Single choice mode lets setItemChecked highlight only the pressed row.
        detayListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        masrafListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        odemeListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // As with the outer lists, the listeners set next replace the fragment as the menu
        // builders.
        registerForContextMenu(detayListView);
        registerForContextMenu(masrafListView);
        registerForContextMenu(odemeListView);
        // Context menu for a VerilenIsDetay row: item 0 opens its form, and item 1 asks for
        // confirmation before deleting it.
        detayListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle(getResources().getString(R.string.esit_is) + verilenIs.getTanim());
                menu.add(Menu.NONE, v.getId(), 0, getResources().getString(R.string.guncelle));
                menu.add(Menu.NONE, v.getId(), 0, getResources().getString(R.string.sil));

                menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // A form is built only if none is showing; verilenIsDetay, set by the long
                        // press, prefills it.
                        if (verilenIsDetayDialog != null) {
                            if (!verilenIsDetayDialog.isShowing()) {
                                assignDetayFormDialog();
                                verilenIsDetayDialog.getWindow().setGravity(Gravity.TOP);
                                verilenIsDetayDialog.show();
                            }
                        } else {
                            assignDetayFormDialog();
                            verilenIsDetayDialog.getWindow().setGravity(Gravity.TOP);
                            verilenIsDetayDialog.show();
                        }
                        return true;
                    }
                });
                menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The delete runs only on the positive answer; the negative button just
                        // closes the confirmation.
                        new AlertDialog.Builder(getActivity())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(getResources().getString(R.string.is_siliniyor))
                                .setMessage(getResources().getString(R.string.uyari_is_silme))
                                .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        try {
                                            // After the delete, updateDetayLists recomputes the
                                            // totals and reloads the three lists for the current
                                            // filter.
                                            DatabaseConnectionFactory.getHelper(getContext()).getDao(VerilenIsDetay.class).delete(verilenIsDetay);
                                            updateDetayLists();
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.hayir), null).show();

                        return true;
                    }
                });
            }
        });
        // Same menu and delete flow for VerilenIsMasraf rows, using verilenIsMasraf.
        masrafListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle(getResources().getString(R.string.esit_masraf) + verilenIs.getTanim());
                menu.add(Menu.NONE, v.getId(), 0, getResources().getString(R.string.guncelle));
                menu.add(Menu.NONE, v.getId(), 0, getResources().getString(R.string.sil));

                menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if (verilenIsMasrafDialog != null) {
                            if (!verilenIsMasrafDialog.isShowing()) {
                                assignMasrafFormDialog();
                                verilenIsMasrafDialog.getWindow().setGravity(Gravity.TOP);
                                verilenIsMasrafDialog.show();
                            }
                        } else {
                            assignMasrafFormDialog();
                            verilenIsMasrafDialog.getWindow().setGravity(Gravity.TOP);
                            verilenIsMasrafDialog.show();
                        }
                        return true;
                    }
                });
                menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        new AlertDialog.Builder(getActivity())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(getResources().getString(R.string.masraf_siliniyor))
                                .setMessage(getResources().getString(R.string.uyari_masraf_sil))
                                .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        try {
                                            DatabaseConnectionFactory.getHelper(getContext()).getDao(VerilenIsMasraf.class).delete(verilenIsMasraf);
                                            updateDetayLists();
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.hayir), null).show();

                        return true;
                    }
                });
            }
        });
        // Same menu and delete flow for VerilenIsOdeme rows, using verilenIsOdeme.
        odemeListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle(getResources().getString(R.string.esit_odeme) + verilenIs.getTanim());
                menu.add(Menu.NONE, v.getId(), 0, getResources().getString(R.string.guncelle));
                menu.add(Menu.NONE, v.getId(), 0, getResources().getString(R.string.sil));

                menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if (verilenIsOdemeDialog != null) {
                            if (!verilenIsOdemeDialog.isShowing()) {
                                assignOdemeFormDialog();
                                verilenIsOdemeDialog.getWindow().setGravity(Gravity.TOP);
                                verilenIsOdemeDialog.show();
                            }
                        } else {
                            assignOdemeFormDialog();
                            verilenIsOdemeDialog.getWindow().setGravity(Gravity.TOP);
                            verilenIsOdemeDialog.show();
                        }
                        return true;
                    }
                });
                menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        new AlertDialog.Builder(getActivity())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(getResources().getString(R.string.odeme_siliniyor))
                                .setMessage(getResources().getString(R.string.uyari_odeme_sil))
                                .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        try {
                                            DatabaseConnectionFactory.getHelper(getContext()).getDao(VerilenIsOdeme.class).delete(verilenIsOdeme);
                                            updateDetayLists();
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.hayir), null).show();

                        return true;
                    }
                });
            }
        });

        SimpleDateFormat formatter = new SimpleDateFormat(Consts.DATE_FORMAT);
        // The only button closes the dialog through the default dismiss; the child forms have
        // already saved any changes.
        builder.setView(verilenIsIslemDetayiView)
                .setNegativeButton(getResources().getString(R.string.kapat), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        verilenIsIslemleriDialog = builder.create();
    }

    /**
     * Recomputes the summary for verilenIs through functions.verilenIsAylikOzetOlustur and writes
     * the header and six totals into the detail view. It then reloads the three child lists
     * ordered by tarih and refills the shared adapters. It needs verilenIs and
     * verilenIsIslemDetayiView to be set, and it reads selectedAy, selectedYil and tumZamanlar.
     */
    public void updateDetayLists() {
        // The month is padded to two digits to match strftime's %m: 3 becomes 03, and 11 stays 11.
        String ay;
        if (selectedAy < 10)
            ay = "0" + selectedAy;
        else
            ay = "" + selectedAy;
        int yil = selectedYil;
        try {
            // A null month and year ask for the summary over all dates. The returned object
            // replaces verilenIs, so the later steps use its id and totals.
            if (tumZamanlar)
                verilenIs = functions.verilenIsAylikOzetOlustur(DatabaseConnectionFactory.getHelper(getContext()), verilenIs, null, null);
            else
                verilenIs = functions.verilenIsAylikOzetOlustur(DatabaseConnectionFactory.getHelper(getContext()), verilenIs, ay, selectedYil);

            ((TextView) verilenIsIslemDetayiView.findViewById(R.id.verilen_is_islem_detayi_dialog_header)).setText(verilenIs.getTanim());

            // Toplamları güncelle.
            ((TextView) verilenIsIslemDetayiView.findViewById(R.id.onceki_aydan_devir)).setText(nf.format(verilenIs.getOncekiAydanDevir()));
            ((TextView) verilenIsIslemDetayiView.findViewById(R.id.toplam_is)).setText(nf.format(verilenIs.getToplamIs()));
            ((TextView) verilenIsIslemDetayiView.findViewById(R.id.toplam_odeme)).setText(nf.format(verilenIs.getToplamOdeme()));
            ((TextView) verilenIsIslemDetayiView.findViewById(R.id.toplam_masraf)).setText(nf.format(verilenIs.getToplamMasraf()));
            ((TextView) verilenIsIslemDetayiView.findViewById(R.id.sonraki_aya_devir)).setText(nf.format(verilenIs.getSonrakiAyaDevir()));
            ((TextView) verilenIsIslemDetayiView.findViewById(R.id.borc)).setText(nf.format(verilenIs.getToplamBorc()));
            // Without a date filter, rows are selected only by their verilenis_id.
            if (tumZamanlar) {
                verilenIs.setIsler(DatabaseConnectionFactory.getHelper(getContext()).getDao(VerilenIsDetay.class).queryBuilder().orderBy("tarih", true).where().raw(" verilenis_id=" + verilenIs.getId()).query());
                verilenIs.setMasraflar(DatabaseConnectionFactory.getHelper(getContext()).getDao(VerilenIsMasraf.class).queryBuilder().orderBy("tarih", true).where().raw(" verilenis_id=" + verilenIs.getId()).query());
                verilenIs.setOdemeler(DatabaseConnectionFactory.getHelper(getContext()).getDao(VerilenIsOdeme.class).queryBuilder().orderBy("tarih", true).where().raw(" verilenis_id=" + verilenIs.getId()).query());

            } else {
                // SQLite's strftime('%m-%Y', tarih) yields the month and year as text, so month 3
                // of 2018 is compared with '03-2018'. The padded ay is what makes single-digit
                // months match.
                verilenIs.setIsler(DatabaseConnectionFactory.getHelper(getContext()).getDao(VerilenIsDetay.class).queryBuilder().orderBy("tarih", true).where().raw("strftime('%m-%Y',tarih) = '" + ay + "-" + yil + "'" + " and verilenis_id=" + verilenIs.getId()).query());
                verilenIs.setMasraflar(DatabaseConnectionFactory.getHelper(getContext()).getDao(VerilenIsMasraf.class).queryBuilder().orderBy("tarih", true).where().raw("strftime('%m-%Y',tarih) = '" + ay + "-" + yil + "'" + " and verilenis_id=" + verilenIs.getId()).query());
                verilenIs.setOdemeler(DatabaseConnectionFactory.getHelper(getContext()).getDao(VerilenIsOdeme.class).queryBuilder().orderBy("tarih", true).where().raw("strftime('%m-%Y',tarih) = '" + ay + "-" + yil + "'" + " and verilenis_id=" + verilenIs.getId()).query());
            }
            // The first call anywhere creates the three adapters over the fresh lists. Later
            // calls, from any detail dialog, clear and refill them in place.
            if (detayAdapter == null) {
                detayAdapter = new VerilenIsDetayAdapter(getActivity(), verilenIs.getIsler());
                masrafAdapter = new VerilenIsMasrafAdapter(getActivity(), verilenIs.getMasraflar());
                odemeAdapter = new VerilenIsOdemeAdapter(getActivity(), verilenIs.getOdemeler());
            } else {
                detayAdapter.clear();
                detayAdapter.addAll(verilenIs.getIsler());
                detayAdapter.notifyDataSetChanged();
                masrafAdapter.clear();
                masrafAdapter.addAll(verilenIs.getMasraflar());
                masrafAdapter.notifyDataSetChanged();
                odemeAdapter.clear();
                odemeAdapter.addAll(verilenIs.getOdemeler());
                odemeAdapter.notifyDataSetChanged();
            }
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the VerilenIsDetay form, prefilled from verilenIsDetay when it is set, and wires up
     * the three linked fields tutar, birim_fiyat and miktar. The dialog is stored in
     * verilenIsDetayDialog for the caller to show.
     */
    private AlertDialog assignDetayFormDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        verilenIsDetayView = getActivity().getLayoutInflater().inflate(R.layout.verilen_is_detay_form, null, false);
        // The date picker is tied to this form's tarih field and capped at the present moment.
        new DatePickerDialogG(verilenIsDetayView.getContext(), verilenIsDetayView, R.id.tarih).setMaxDate(Calendar.getInstance().getTime());

        // A new row starts with today's date and the parent tanim. An edit shows the stored
        // values: birim_fiyat is derived as tutar / miktar (for example, 150 over 3 gives 50.00),
        // and miktar drops a trailing .0, so 3.0 shows as 3.
        if (verilenIsDetay == null) {
            ((EditText) verilenIsDetayView.findViewById(R.id.tarih)).setText(dateFormat.format(Calendar.getInstance().getTime()));
            ((TextView) verilenIsDetayView.findViewById(R.id.verilen_is_tanim)).setText(verilenIs.getTanim());
        } else {
            ((EditText) verilenIsDetayView.findViewById(R.id.tarih)).setText(dateFormat.format(verilenIsDetay.getTarih()));
            ((TextView) verilenIsDetayView.findViewById(R.id.verilen_is_tanim)).setText(verilenIsDetay.getVerilenIs().getTanim());
            ((TextView) verilenIsDetayView.findViewById(R.id.miktar)).setText(verilenIsDetay.getMiktar().toString().replaceAll("\\.0$", ""));
            ((TextView) verilenIsDetayView.findViewById(R.id.birim_fiyat)).setText(nf.format(verilenIsDetay.getTutar() / verilenIsDetay.getMiktar()));
            ((TextView) verilenIsDetayView.findViewById(R.id.tutar)).setText(nf.format(verilenIsDetay.getTutar()));
            ((TextView) verilenIsDetayView.findViewById(R.id.aciklama)).setText(verilenIsDetay.getAciklama());
        }

        // The aciklama field gets suggestions from the helper, which is passed the entity class,
        // the table name and the column.
        functions.fillAutoCompleteData(getActivity(), DatabaseConnectionFactory.getHelper(getContext()), (AutoCompleteTextView) verilenIsDetayView.findViewById(R.id.aciklama), VerilenIsDetay.class, "verilenisdetay", "aciklama");
        // The watchers are added only after the prefill above, so loading stored values triggers
        // no recalculation.
        EditText tutar = verilenIsDetayView.findViewById(R.id.tutar);
        tutar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public synchronized void afterTextChanged(Editable s) {
                // The guard turns the rewrite below, and the change it causes in birim_fiyat, into
                // no-ops when they come back to this or the other watchers.
                if (!mEditing) {
                    mEditing = true;

                    Editable birimFiyatEditable = ((EditText) verilenIsDetayView.findViewById(R.id.birim_fiyat)).getEditableText();
                    Editable miktarEditable = ((EditText) verilenIsDetayView.findViewById(R.id.miktar)).getEditableText();
                    // Every non-digit is dropped and the rest is read as cents, so the field fills
                    // from the right. Typing 5 after 12.34 gives digits 12345 and shows 123.45;
                    // deleting the last character of 12.34 gives 123, which shows 1.23. This works
                    // for any separator characters that are not digits.
                    String digits = s.toString().replaceAll("\\D", "");
                    // A trailing .0 is removed from miktar, so 2.0 and 2 read the same.
                    String miktarString = miktarEditable.toString().replaceAll("\\.0$", "");
                    // The symbols are set again before each format, so the output uses the Consts
                    // separators.
                    nf.setDecimalFormatSymbols(symbols);
                    try {
                        // Example: digits 4500 with miktar 3 give tutar 45.00 and birim_fiyat
                        // 15.00.
                        String tutar = nf.format(Double.parseDouble(digits) / 100);
                        String birimFiyat = nf.format((Double.parseDouble(digits) / 100) / Double.parseDouble(miktarString));
                        s.replace(0, s.length(), tutar);
                        birimFiyatEditable.replace(0, birimFiyatEditable.length(), birimFiyat);
                    } catch (NumberFormatException e) {
                        s.clear();
                        birimFiyatEditable.clear();
                    }

                    // The flag is reset only after both fields are rewritten, so the user's next
                    // typing is handled again.
                    mEditing = false;
                }
            }
        });
        // The reverse link: birim_fiyat is typed as cents, and tutar becomes birim_fiyat times
        // miktar. For example, digits 1250 with miktar 4 give 12.50 and 50.00.
        EditText birimFiyat = verilenIsDetayView.findViewById(R.id.birim_fiyat);
        birimFiyat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public synchronized void afterTextChanged(Editable s) {
                if (!mEditing) {
                    mEditing = true;

                    Editable tutarEditable = ((EditText) verilenIsDetayView.findViewById(R.id.tutar)).getEditableText();
                    Editable miktarEditable = ((EditText) verilenIsDetayView.findViewById(R.id.miktar)).getEditableText();
                    String digits = s.toString().replaceAll("\\D", "");
                    String miktarString = miktarEditable.toString().replaceAll("\\.0$", "");
                    nf.setDecimalFormatSymbols(symbols);
                    try {
                        String birimFiyat = nf.format(Double.parseDouble(digits) / 100);
                        String tutar = nf.format((Double.parseDouble(digits) / 100) * Double.parseDouble(miktarString));
                        s.replace(0, s.length(), birimFiyat);
                        tutarEditable.replace(0, tutarEditable.length(), tutar);
                    } catch (NumberFormatException e) {
                        // Empty digits or an unreadable miktar clear both birim_fiyat and tutar.
                        s.clear();
                        tutarEditable.clear();
                    }

                    mEditing = false;
                }
            }
        });
        // Changing miktar keeps tutar and recomputes birim_fiyat from it; for example, tutar
        // 100.00 and miktar 8 give 12.50. An empty or unreadable miktar clears birim_fiyat.
        EditText miktar = verilenIsDetayView.findViewById(R.id.miktar);
        miktar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public synchronized void afterTextChanged(Editable s) {
                if (!mEditing) {
                    mEditing = true;

                    Editable tutarEditable = ((EditText) verilenIsDetayView.findViewById(R.id.tutar)).getEditableText();
                    Editable birimFiyatEditable = ((EditText) verilenIsDetayView.findViewById(R.id.birim_fiyat)).getEditableText();
                    String miktarString = s.toString().replaceAll("\\.0$", "");
                    // tutar is always shown with two decimals, so its digits alone give its value
                    // in cents; 100.00 becomes 10000.
                    String tutarString = tutarEditable.toString().replaceAll("\\D", "");
                    nf.setDecimalFormatSymbols(symbols);
                    try {
                        String birimFiyat = nf.format((Double.parseDouble(tutarString) / 100) / Double.parseDouble(miktarString));
                        birimFiyatEditable.replace(0, birimFiyatEditable.length(), birimFiyat);
                    } catch (NumberFormatException e) {
                        birimFiyatEditable.clear();
                    }

                    mEditing = false;
                }
            }
        });
        // As in the VerilenIs form, the save handler is set on the button in onShow, so a failed
        // validation keeps the dialog open.
        builder.setView(verilenIsDetayView)
                .setPositiveButton(getResources().getString(R.string.kaydet), null)
                .setNegativeButton(getResources().getString(R.string.kapat), null);
        verilenIsDetayDialog = builder.create();
        verilenIsDetayDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = verilenIsDetayDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // validateDetayView guarantees a tarih, a parseable non-zero miktar and a
                        // non-zero tutar before any value is read.
                        if (validateDetayView()) {
                            if (verilenIsDetay == null) {
                                verilenIsDetay = new VerilenIsDetay();
                            }
                            try {
                                verilenIsDetay.setTarih(dateFormat.parse(((EditText) verilenIsDetayDialog.findViewById(R.id.tarih)).getText().toString()));
                                verilenIsDetay.setMiktar(new Double(((EditText) verilenIsDetayDialog.findViewById(R.id.miktar)).getText().toString()));
                                // The shown tutar is turned back into a number by dropping the
                                // grouping separators and replacing the decimal separator with a
                                // dot. So the value 1234.56, shown with the Consts separators,
                                // reaches new Double as 1234.56.
                                verilenIsDetay.setTutar(new Double(((EditText) verilenIsDetayDialog.findViewById(R.id.tutar)).getText().toString().replace("" + Consts.BINLIK_AYIRAC, "").replace("" + Consts.ONDALIK_AYIRAC, ".")));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            verilenIsDetay.setAciklama(((EditText) verilenIsDetayDialog.findViewById(R.id.aciklama)).getText().toString());
                            // The row is tied to verilenIs, the record whose detail dialog is
                            // open.
                            verilenIsDetay.setVerilenIs(verilenIs);
                            try {
                                // The form closes and the detail lists and totals reload only
                                // after the write succeeds.
                                DatabaseConnectionFactory.getHelper(getContext()).getDao(VerilenIsDetay.class).createOrUpdate(verilenIsDetay);
                                verilenIsDetayDialog.cancel();
                                updateDetayLists();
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
     * Checks the three required fields, giving each bad one the alert background and each good one
     * the normal background. Returns false if any check fails.
     */
    private boolean validateDetayView() {
        boolean valid = true;
        if (((EditText) verilenIsDetayDialog.findViewById(R.id.tarih)).getText().toString().trim().equals("")) {
            ((EditText) verilenIsDetayDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) verilenIsDetayDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background);
        }
        boolean miktarGecersiz;
        try {
            // Zero counts as invalid, for example 0 or 0.0.
            miktarGecersiz = Double.parseDouble(((EditText) verilenIsDetayDialog.findViewById(R.id.miktar)).getText().toString()) == 0;
        } catch (NumberFormatException e) {
            // Text that is no number, such as a lone ".", is refused like an empty field.
            miktarGecersiz = true;
        }
        // Blank text is checked on its own as well, so input made only of spaces is refused.
        if (((EditText) verilenIsDetayDialog.findViewById(R.id.miktar)).getText().toString().trim().equals("") || miktarGecersiz) {
            ((EditText) verilenIsDetayDialog.findViewById(R.id.miktar)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) verilenIsDetayDialog.findViewById(R.id.miktar)).setBackgroundResource(R.drawable.edit_text_background);
        }
        // An empty field, or the watcher's zero text, the formatted zero (nf.format(0)), blocks
        // saving.
        if (((EditText) verilenIsDetayDialog.findViewById(R.id.tutar)).getText().toString().trim().equals("") || ((EditText) verilenIsDetayDialog.findViewById(R.id.tutar)).getText().toString().trim().equals(nf.format(0))) {
            ((EditText) verilenIsDetayDialog.findViewById(R.id.tutar)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) verilenIsDetayDialog.findViewById(R.id.tutar)).setBackgroundResource(R.drawable.edit_text_background);
        }
        return valid;
    }

    /**
     * Builds the VerilenIsOdeme form, prefilled from verilenIsOdeme when it is set, with a single
     * self-formatting tutar field. The dialog is stored in verilenIsOdemeDialog for the caller to
     * show.
     */
    private AlertDialog assignOdemeFormDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        verilenIsOdemeView = getActivity().getLayoutInflater().inflate(R.layout.verilen_is_odeme_form, null, false);
        new DatePickerDialogG(verilenIsOdemeView.getContext(), verilenIsOdemeView, R.id.tarih).setMaxDate(Calendar.getInstance().getTime());
        // New rows default to today and the parent tanim; edits show the stored tarih, tutar and
        // aciklama.
        if (verilenIsOdeme == null) {
            ((EditText) verilenIsOdemeView.findViewById(R.id.tarih)).setText(dateFormat.format(Calendar.getInstance().getTime()));
            ((TextView) verilenIsOdemeView.findViewById(R.id.verilen_is_tanim)).setText(verilenIs.getTanim());
        } else {
            ((EditText) verilenIsOdemeView.findViewById(R.id.tarih)).setText(dateFormat.format(verilenIsOdeme.getTarih()));
            ((TextView) verilenIsOdemeView.findViewById(R.id.verilen_is_tanim)).setText(verilenIsOdeme.getVerilenIs().getTanim());
            ((TextView) verilenIsOdemeView.findViewById(R.id.tutar)).setText(nf.format(verilenIsOdeme.getTutar()));
            ((TextView) verilenIsOdemeView.findViewById(R.id.aciklama)).setText(verilenIsOdeme.getAciklama());
        }

        functions.fillAutoCompleteData(getActivity(), DatabaseConnectionFactory.getHelper(getContext()), (AutoCompleteTextView) verilenIsOdemeView.findViewById(R.id.aciklama), VerilenIsOdeme.class, "verilenisodeme", "aciklama");
        EditText tutar = verilenIsOdemeView.findViewById(R.id.tutar);
        // tutar reads its digits as cents, as in the detail form; for example, digits 2599 show
        // 25.99. Empty digits clear the field.
        tutar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public synchronized void afterTextChanged(Editable s) {
                // mEditing makes the watcher ignore the change caused by its own replace call.
                if (!mEditing) {
                    mEditing = true;

                    String digits = s.toString().replaceAll("\\D", "");
                    nf.setDecimalFormatSymbols(symbols);
                    try {
                        String tutarString = nf.format(Double.parseDouble(digits) / 100);
                        s.replace(0, s.length(), tutarString);
                    } catch (NumberFormatException e) {
                        s.clear();
                    }
                    mEditing = false;
                }
            }
        });
        builder.setView(verilenIsOdemeView)
                .setPositiveButton(getResources().getString(R.string.kaydet), null)
                .setNegativeButton(getResources().getString(R.string.kapat), null);
        verilenIsOdemeDialog = builder.create();
        // Save is wired in onShow, so a failed validation keeps the form open.
        verilenIsOdemeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = verilenIsOdemeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (validateOdemeView()) {
                            if (verilenIsOdeme == null) {
                                verilenIsOdeme = new VerilenIsOdeme();
                            }
                            try {
                                verilenIsOdeme.setTarih(dateFormat.parse(((EditText) verilenIsOdemeDialog.findViewById(R.id.tarih)).getText().toString()));
                                // The separators are stripped and the decimal separator is
                                // replaced with a dot before new Double, as in the detail form.
                                verilenIsOdeme.setTutar(new Double(((EditText) verilenIsOdemeDialog.findViewById(R.id.tutar)).getText().toString().replace("" + Consts.BINLIK_AYIRAC, "").replace("" + Consts.ONDALIK_AYIRAC, ".")));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            verilenIsOdeme.setAciklama(((EditText) verilenIsOdemeDialog.findViewById(R.id.aciklama)).getText().toString());
                            // The row belongs to verilenIs. After the write, the form closes and
                            // updateDetayLists refreshes the totals.
                            verilenIsOdeme.setVerilenIs(verilenIs);
                            try {
                                DatabaseConnectionFactory.getHelper(getContext()).getDao(VerilenIsOdeme.class).createOrUpdate(verilenIsOdeme);
                                verilenIsOdemeDialog.cancel();
                                updateDetayLists();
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
     * Requires a tarih and a tutar that is neither blank nor the formatted zero nf.format(0), and
     * sets each field's background to match.
     */
    private boolean validateOdemeView() {
        boolean valid = true;
        if (((EditText) verilenIsOdemeDialog.findViewById(R.id.tarih)).getText().toString().trim().equals("")) {
            ((EditText) verilenIsOdemeDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) verilenIsOdemeDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background);
        }
        if (((EditText) verilenIsOdemeDialog.findViewById(R.id.tutar)).getText().toString().trim().equals("") || ((EditText) verilenIsOdemeDialog.findViewById(R.id.tutar)).getText().toString().trim().equals(nf.format(0))) {
            ((EditText) verilenIsOdemeDialog.findViewById(R.id.tutar)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) verilenIsOdemeDialog.findViewById(R.id.tutar)).setBackgroundResource(R.drawable.edit_text_background);
        }
        return valid;
    }

    /**
     * Builds the VerilenIsMasraf form the same way as the odeme form and stores it in
     * verilenIsMasrafDialog for the caller to show.
     */
    private AlertDialog assignMasrafFormDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        verilenIsMasrafView = getActivity().getLayoutInflater().inflate(R.layout.verilen_is_masraf_form, null, false);
        new DatePickerDialogG(verilenIsMasrafView.getContext(), verilenIsMasrafView, R.id.tarih).setMaxDate(Calendar.getInstance().getTime());
        // New rows default to today and the parent tanim; edits show the stored values.
        if (verilenIsMasraf == null) {
            ((EditText) verilenIsMasrafView.findViewById(R.id.tarih)).setText(dateFormat.format(Calendar.getInstance().getTime()));
            ((TextView) verilenIsMasrafView.findViewById(R.id.verilen_is_tanim)).setText(verilenIs.getTanim());
        } else {
            ((EditText) verilenIsMasrafView.findViewById(R.id.tarih)).setText(dateFormat.format(verilenIsMasraf.getTarih()));
            ((TextView) verilenIsMasrafView.findViewById(R.id.verilen_is_tanim)).setText(verilenIsMasraf.getVerilenIs().getTanim());
            ((TextView) verilenIsMasrafView.findViewById(R.id.tutar)).setText(nf.format(verilenIsMasraf.getTutar()));
            ((TextView) verilenIsMasrafView.findViewById(R.id.aciklama)).setText(verilenIsMasraf.getAciklama());
        }

        functions.fillAutoCompleteData(getActivity(), DatabaseConnectionFactory.getHelper(getContext()), (AutoCompleteTextView) verilenIsMasrafView.findViewById(R.id.aciklama), VerilenIsMasraf.class, "verilenismasraf", "aciklama");
        EditText tutar = verilenIsMasrafView.findViewById(R.id.tutar);
        // Same cents-based tutar formatting as the odeme form, guarded by the shared mEditing
        // flag.
        tutar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public synchronized void afterTextChanged(Editable s) {
                if (!mEditing) {
                    mEditing = true;

                    String digits = s.toString().replaceAll("\\D", "");
                    nf.setDecimalFormatSymbols(symbols);
                    try {
                        String tutarString = nf.format(Double.parseDouble(digits) / 100);
                        s.replace(0, s.length(), tutarString);
                    } catch (NumberFormatException e) {
                        s.clear();
                    }
                    mEditing = false;
                }
            }
        });
        builder.setView(verilenIsMasrafView)
                .setPositiveButton(getResources().getString(R.string.kaydet), null)
                .setNegativeButton(getResources().getString(R.string.kapat), null);
        verilenIsMasrafDialog = builder.create();
        verilenIsMasrafDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button button = verilenIsMasrafDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Validation, the save to the VerilenIsMasraf DAO, closing and reloading
                        // run in the same order as for odeme.
                        if (validateMasrafView()) {
                            if (verilenIsMasraf == null) {
                                verilenIsMasraf = new VerilenIsMasraf();
                            }
                            try {
                                verilenIsMasraf.setTarih(dateFormat.parse(((EditText) verilenIsMasrafDialog.findViewById(R.id.tarih)).getText().toString()));
                                // Parsed back the same way as the odeme tutar.
                                verilenIsMasraf.setTutar(new Double(((EditText) verilenIsMasrafDialog.findViewById(R.id.tutar)).getText().toString().replace("" + Consts.BINLIK_AYIRAC, "").replace("" + Consts.ONDALIK_AYIRAC, ".")));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            verilenIsMasraf.setAciklama(((EditText) verilenIsMasrafDialog.findViewById(R.id.aciklama)).getText().toString());
                            verilenIsMasraf.setVerilenIs(verilenIs);
                            try {
                                DatabaseConnectionFactory.getHelper(getContext()).getDao(VerilenIsMasraf.class).createOrUpdate(verilenIsMasraf);
                                verilenIsMasrafDialog.cancel();
                                updateDetayLists();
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
     * Same checks as validateOdemeView, on the masraf dialog's fields.
     */
    private boolean validateMasrafView() {
        boolean valid = true;
        if (((EditText) verilenIsMasrafDialog.findViewById(R.id.tarih)).getText().toString().trim().equals("")) {
            ((EditText) verilenIsMasrafDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) verilenIsMasrafDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background);
        }
        if (((EditText) verilenIsMasrafDialog.findViewById(R.id.tutar)).getText().toString().trim().equals("") || ((EditText) verilenIsMasrafDialog.findViewById(R.id.tutar)).getText().toString().trim().equals(nf.format(0))) {
            ((EditText) verilenIsMasrafDialog.findViewById(R.id.tutar)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) verilenIsMasrafDialog.findViewById(R.id.tutar)).setBackgroundResource(R.drawable.edit_text_background);
        }
        return valid;
    }

    /**
     * Passes uri to the host only while a listener is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; any other host makes the
     * attach fail.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            // The rethrown exception names the host, so the error shows which activity lacks the
            // interface.
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Dropping the reference stops onButtonPressed from calling a detached activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called by onButtonPressed with the uri it received.
         */
        void onFragmentInteraction(Uri uri);
    }

}
