/*
 * Lists received jobs in two tabs, open and closed, and lets the user add, edit, close, reopen and
 * search them. Both lists are reloaded from the database through
 * functions.ozetliAlinanIsListesiGetir after every save, close, reopen or search. Tapping a job
 * opens a tabbed detail dialog. updateDetayLists fills that dialog's summary figures and its three
 * child lists (work items, payments, expenses), filtered by a chosen month and year or covering
 * all dates. A long-press stores the pressed row's object in a shared field before its context
 * menu opens, and the menu's edit and delete actions act on that field. Every form dialog is
 * rebuilt before it is shown, stays open until its validation passes, saves with createOrUpdate
 * and then refreshes the data it affects.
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
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.galvilin.puantajtakip.adapters.AlinanIsAdapter;
import com.galvilin.puantajtakip.adapters.AlinanIsDetayAdapter;
import com.galvilin.puantajtakip.adapters.AlinanIsMasrafAdapter;
import com.galvilin.puantajtakip.adapters.AlinanIsOdemeAdapter;
import com.galvilin.puantajtakip.adapters.CustomPagerAdapter;
import com.galvilin.puantajtakip.components.DatePickerDialogG;
import com.galvilin.puantajtakip.database.DatabaseConnectionFactory;
import com.galvilin.puantajtakip.enums.CustomPagerEnum;
import com.galvilin.puantajtakip.functions.functions;
import com.galvilin.puantajtakip.objects.AlinanIs;
import com.galvilin.puantajtakip.objects.AlinanIsDetay;
import com.galvilin.puantajtakip.objects.AlinanIsMasraf;
import com.galvilin.puantajtakip.objects.AlinanIsOdeme;
import com.galvilin.puantajtakip.objects.Mesai;
import com.galvilin.puantajtakip.objects.Yevmiye;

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

import static com.galvilin.puantajtakip.settings.Consts.AYLARBUYUK;
import static com.galvilin.puantajtakip.settings.Consts.BINLIK_AYIRAC;
import static com.galvilin.puantajtakip.settings.Consts.DATE_FORMAT;
import static com.galvilin.puantajtakip.settings.Consts.ONDALIK_AYIRAC;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AlinanIslerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AlinanIslerFragment extends Fragment {
    /**
     * Bundle keys for the two factory arguments. newInstance writes them and onCreate reads them
     * back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    /**
     * Backs the open-jobs ListView. The click and long-click listeners index into this list by row
     * position, so each reload assigns it here and passes the same list to
     * mAdapterAktif.changeList. That keeps positions and rows in step.
     */
    private List<AlinanIs> alinanIsListesiAktif;
    /**
     * Closed-job counterpart of alinanIsListesiAktif, kept in step with mAdapterPasif in the same
     * way so row positions map to the right job.
     */
    private List<AlinanIs> alinanIsListesiPasif;
    /**
     * Built once in onCreate and never replaced. Later reloads hand them a new list through
     * changeList, and onCreateView attaches the same instances to the list views.
     */
    private AlinanIsAdapter mAdapterAktif, mAdapterPasif;
    private AbsListView mListViewAktif, mListViewPasif;
    private OnFragmentInteractionListener mListener;
    /**
     * Root views of the screen and of each dialog. The dialog views are inflated anew every time
     * their dialog is built. updateDetayLists writes summary texts into alinanIsIslemDetayiView,
     * and the detail form's text watchers read sibling boxes from alinanIsDetayView.
     */
    private View mView, alinanIsIslemDetayiView, alinanIsView, alinanIsDetayView, alinanIsMasrafView, alinanIsOdemeView;

    /**
     * Each dialog is assigned inside its assign...Dialog method, and callers show it through this
     * field. Every field is null until its dialog is first built, which is why the click handlers
     * test for null before calling isShowing.
     */
    private AlertDialog alinanIsIslemleriDialog, alinanIsDialog, alinanIsDetayDialog, alinanIsMasrafDialog, alinanIsOdemeDialog;
    private SearchView alinanIsSearch;
    /**
     * Shared by every amount text watcher in the forms. A watcher sets it while it rewrites its
     * own box or a sibling box. Those writes fire the watchers again, and the re-entered calls see
     * the flag and return at once, so no recursion and no second recalculation happens.
     */
    private boolean mEditing = false;
    /**
     * The job in focus. A row tap or long-press sets it, and updateDetayLists replaces it with the
     * object returned by the summary helper. Every saved child record takes it as its parent. When
     * it is null, the job form opens empty and saving creates a new active job.
     */
    private AlinanIs alinanIs;
    /**
     * The work item under edit. A long-press on the work list sets it and the add button clears
     * it. Null makes the form create a new record, and the delete action removes whatever it
     * holds.
     */
    private AlinanIsDetay alinanIsDetay;
    /**
     * Expense under edit, following the same rules as alinanIsDetay: set by long-press, cleared by
     * the add button, null meaning a new record.
     */
    private AlinanIsMasraf alinanIsMasraf;
    /**
     * Payment under edit, following the same rules as alinanIsDetay: set by long-press, cleared by
     * the add button, null meaning a new record.
     */
    private AlinanIsOdeme alinanIsOdeme;
    /**
     * List views in the work, expense and payment tabs of the detail dialog. They are looked up
     * again each time that dialog is built.
     */
    private AbsListView detayListView, masrafListView, odemeListView;
    /**
     * Created on the first updateDetayLists call and reused by every later detail dialog. Later
     * calls refill them with clear and addAll instead of replacing them.
     */
    private ArrayAdapter<AlinanIsDetay> detayAdapter;
    private ArrayAdapter<AlinanIsMasraf> masrafAdapter;
    private ArrayAdapter<AlinanIsOdeme> odemeAdapter;
    /**
     * The pattern gives at least one integer digit, grouping by thousands and exactly two fraction
     * digits. For example, 1234.5 is written as 1, a grouping mark, 234, a decimal mark and 50.
     * The marks come from symbols once onCreate has applied them.
     */
    private DecimalFormat nf = new DecimalFormat("#,##0.00");
    /**
     * Starts from the Turkish locale. onCreate then overrides both separators with ONDALIK_AYIRAC
     * and BINLIK_AYIRAC, so nf output and the save-time parsing use the same marks.
     */
    private DecimalFormatSymbols symbols = new DecimalFormatSymbols(new Locale("tr", "TR"));
    /**
     * Formats dates into the tarih boxes and parses them back on save. Because both directions use
     * the same pattern, any text this field wrote parses back without error.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
    private Spinner aySpinner, yilSpinner;
    private ArrayAdapter<String> ayDataAdapter;
    private ArrayAdapter<String> yilDataAdapter;
    /**
     * Month of the filter, from 1 to 12. It is the month spinner position plus one, and
     * updateDetayLists pads it to two digits.
     */
    private int selectedAy;
    /**
     * True means no month/year filter: summaries and lists cover all dates.
     * Each new detail dialog resets it to false, as its date box starts ticked.
     */
    private Boolean tumZamanlar = false;
    /**
     * Calendar year of the filter. The year spinner lists years from 2015 upward, so a year's
     * position is the year minus 2015.
     */
    private int selectedYil;

    /**
     * The framework recreates fragments through this no-argument constructor, so arguments travel
     * only in the Bundle set by newInstance.
     */
    public AlinanIslerFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AlinanIslerFragment.
     */
    public static AlinanIslerFragment newInstance(String param1, String param2) {
        AlinanIslerFragment fragment = new AlinanIslerFragment();
        // Stores both parameters under the ARG_ keys. They survive recreation because the
        // framework keeps the arguments Bundle with the fragment.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was made with the constructor rather than
        // newInstance, and in that case both parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        try {
            // The separators are set before any formatting, since nf formats every summary figure
            // and amount box on this screen.
            symbols.setDecimalSeparator(ONDALIK_AYIRAC);
            symbols.setGroupingSeparator(BINLIK_AYIRAC);
            nf.setDecimalFormatSymbols(symbols);
            // Passes two filter fragments: a plain one and one qualified with the alias p. Here
            // both select jobs whose aktif flag is 1 (open), and the next call selects 0 (closed).
            // Any exception is printed and leaves the list fields unassigned.
            alinanIsListesiAktif = functions.ozetliAlinanIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "aktif=1", "p.aktif=1");
            alinanIsListesiPasif = functions.ozetliAlinanIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "aktif=0", "p.aktif=0");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Adapter : aktarıcı
        mAdapterAktif = new AlinanIsAdapter(
                getActivity(),
                alinanIsListesiAktif
        );
        mAdapterPasif = new AlinanIsAdapter(
                getActivity(),
                alinanIsListesiPasif
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to its
        // container itself.
        mView = inflater.inflate(R.layout.fragment_alinan_isler, container, false);
        mListViewAktif = mView.findViewById(R.id.list_alinan_is_aktif);
        mListViewPasif = mView.findViewById(R.id.list_alinan_is_pasif);

        mListViewAktif.setAdapter(mAdapterAktif);
        mListViewPasif.setAdapter(mAdapterPasif);

        // Single choice lets the long-press handlers mark the pressed row with setItemChecked, so
        // it stays highlighted while its context menu is open.
        mListViewAktif.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mListViewPasif.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        ImageButton yeniAlinanIsButton = mView.findViewById(R.id.alinan_is_ekle_button);
        yeniAlinanIsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the selected job makes the form open empty, and its save handler then
                // creates a new AlinanIs marked active.
                alinanIs = null;
                assignAlinanIsFormDialog();
                alinanIsDialog.getWindow().setGravity(Gravity.TOP);
                alinanIsDialog.show();
            }
        });

        alinanIsSearch = mView.findViewById(R.id.alinan_is_search_view);
        alinanIsSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus, which hides the keyboard. Filtering has already
                // been done by onQueryTextChange on every keystroke.
                alinanIsSearch.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                try {
                    // escape quotes so the search text stays inside the SQL literal
                    String aranan = query.replace("'", "''");
                    // Filters both tabs by tanim containing the text. For example, typing ab gives
                    // " tanim like '%ab%' and aktif=1 ". An empty query becomes '%%', which SQL
                    // LIKE matches against every non-null tanim, so clearing the search restores
                    // the full lists.
                    alinanIsListesiAktif = functions.ozetliAlinanIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), " tanim like '%" + aranan + "%' and aktif=1 ", " p.tanim like '%" + aranan + "%' and p.aktif=1 ");
                    alinanIsListesiPasif = functions.ozetliAlinanIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), " tanim like '%" + aranan + "%' and aktif=0 ", " p.tanim like '%" + aranan + "%' and p.aktif=0 ");

                    // The list fields were reassigned above, so tap and long-press positions keep
                    // indexing the same rows the adapters now show.
                    mAdapterAktif.changeList(alinanIsListesiAktif);
                    mAdapterPasif.changeList(alinanIsListesiPasif);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // registerForContextMenu installs the fragment as each view's menu creator. The
        // setOnCreateContextMenuListener calls below replace that creator, so these views use the
        // menus built in the listeners instead.
        registerForContextMenu(mListViewAktif);
        registerForContextMenu(mListViewPasif);

        mListViewAktif.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // alinanIs is already the long-pressed job here: AbsListView calls the item
                // long-click listener first, and because that listener returns false, the context
                // menu is built afterwards.
                menu.setHeaderTitle(alinanIs.getTanim());
                // Both items share group 0, the list view's id and order 0, so they are told apart
                // by index through getItem(0) and getItem(1). Each item gets its own click
                // listener, which returns true to consume the selection.
                menu.add(0, v.getId(), 0, R.string.guncelle);
                menu.add(0, v.getId(), 0, R.string.isi_kapat);
                menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Opens the job form prefilled from the long-pressed job. The form is
                        // rebuilt on each open, but not while it is already showing.
                        if (alinanIsDialog != null) {
                            if (!alinanIsDialog.isShowing()) {
                                assignAlinanIsFormDialog();
                                alinanIsDialog.getWindow().setGravity(Gravity.TOP);
                                alinanIsDialog.show();
                            }
                        } else {
                            assignAlinanIsFormDialog();
                            alinanIsDialog.getWindow().setGravity(Gravity.TOP);
                            alinanIsDialog.show();
                        }
                        return true;
                    }
                });
                menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        try {
                            // Closing a job clears its aktif flag and saves it. Both tabs are then
                            // reloaded, so the job leaves the open list and appears in the closed
                            // one.
                            alinanIs.setAktif(false);
                            DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIs.class).createOrUpdate(alinanIs);
                            alinanIsListesiAktif = functions.ozetliAlinanIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "aktif=1", "p.aktif=1");
                            mAdapterAktif.changeList(alinanIsListesiAktif);
                            mListViewAktif.setAdapter(mAdapterAktif);
                            alinanIsListesiPasif = functions.ozetliAlinanIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "aktif=0", "p.aktif=0");
                            mAdapterPasif.changeList(alinanIsListesiPasif);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
            }
        });
        // Menu of the closed list. It mirrors the open list's menu, except that its second item
        // reopens the job.
        mListViewPasif.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle(alinanIs.getTanim());
                menu.add(0, v.getId(), 0, R.string.guncelle);
                menu.add(0, v.getId(), 0, R.string.isi_ac);
                menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (alinanIsDialog != null) {
                            if (!alinanIsDialog.isShowing()) {
                                assignAlinanIsFormDialog();
                                alinanIsDialog.getWindow().setGravity(Gravity.TOP);
                                alinanIsDialog.show();
                            }
                        } else {
                            assignAlinanIsFormDialog();
                            alinanIsDialog.getWindow().setGravity(Gravity.TOP);
                            alinanIsDialog.show();
                        }
                        return true;
                    }
                });
                menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        try {
                            // Reopening sets aktif back to true, saves, and reloads both tabs, so
                            // the job moves back to the open list.
                            alinanIs.setAktif(true);
                            DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIs.class).createOrUpdate(alinanIs);
                            alinanIsListesiAktif = functions.ozetliAlinanIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "aktif=1", "p.aktif=1");
                            mAdapterAktif.changeList(alinanIsListesiAktif);
                            alinanIsListesiPasif = functions.ozetliAlinanIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "aktif=0", "p.aktif=0");
                            mAdapterPasif.changeList(alinanIsListesiPasif);
                            mListViewPasif.setAdapter(mAdapterPasif);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                });
            }
        });

        mListViewAktif.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A dialog that is already showing blocks the tap, so quick repeated taps do not
                // stack a second detail dialog. The else branch covers the first tap, before the
                // field has been set.
                if (alinanIsIslemleriDialog != null) {
                    if (!alinanIsIslemleriDialog.isShowing()) {
                        // The job must be chosen before the dialog is built, because building it
                        // runs updateDetayLists, which loads that job's summary and child lists.
                        alinanIs = alinanIsListesiAktif.get(position);
                        assignAlinanIsIslemDetayiDialog();
                        alinanIsIslemleriDialog.getWindow().setGravity(Gravity.TOP);
                        alinanIsIslemleriDialog.show();
                    }
                } else {
                    alinanIs = alinanIsListesiAktif.get(position);
                    assignAlinanIsIslemDetayiDialog();
                    alinanIsIslemleriDialog.getWindow().setGravity(Gravity.TOP);
                    alinanIsIslemleriDialog.show();
                }
            }
        });
        mListViewAktif.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the row and stores its job before the context menu is built. Returning
                // false lets the press go on to open that menu.
                mListViewAktif.setItemChecked(position, true);
                alinanIs = alinanIsListesiAktif.get(position);
                return false;
            }
        });
        mListViewPasif.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (alinanIsIslemleriDialog != null) {
                    if (!alinanIsIslemleriDialog.isShowing()) {
                        alinanIs = alinanIsListesiPasif.get(position);
                        assignAlinanIsIslemDetayiDialog();
                        alinanIsIslemleriDialog.getWindow().setGravity(Gravity.TOP);
                        alinanIsIslemleriDialog.show();
                    }
                } else {
                    alinanIs = alinanIsListesiPasif.get(position);
                    assignAlinanIsIslemDetayiDialog();
                    alinanIsIslemleriDialog.getWindow().setGravity(Gravity.TOP);
                    alinanIsIslemleriDialog.show();
                }
            }
        });
        mListViewPasif.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mListViewPasif.setItemChecked(position, true);
                alinanIs = alinanIsListesiPasif.get(position);
                return false;
            }
        });

        // Each CustomPagerEnum pairs a tab title string with the id of a page view in the fragment
        // layout. Here the pages are the open list and the closed list.
        List<CustomPagerEnum> customPagerEnums = new ArrayList<CustomPagerEnum>();
        customPagerEnums.add(new CustomPagerEnum(R.string.tab_acik_isler, R.id.tab_acik_isler));
        customPagerEnums.add(new CustomPagerEnum(R.string.tab_kapali_isler, R.id.tab_kapali_isler));
        CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(getActivity(), mView, customPagerEnums);
        ViewPager fragmentAlinanIsPager = mView.findViewById(R.id.fragment_alinan_is_pager);
        fragmentAlinanIsPager.setAdapter(customPagerAdapter);
        TabLayout tabLayout = mView.findViewById(R.id.fragment_alinan_is_tabs);
        // setupWithViewPager takes the tab titles from the pager adapter and keeps the selected
        // tab and page in step.
        tabLayout.setupWithViewPager(fragmentAlinanIsPager);

        return mView;
    }

    /**
     * Builds a new job form, prefilled from alinanIs when one is selected. The Save button's
     * handler is attached in onShow, so a failed validation leaves the dialog open. Callers show
     * the alinanIsDialog field this method assigns.
     */
    private AlertDialog assignAlinanIsFormDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflating a fresh view for every form means text typed in an earlier, dismissed form
        // does not carry over.
        alinanIsView = inflater.inflate(R.layout.alinan_is_form, null, false);
        if (alinanIs != null) {
            ((EditText) alinanIsView.findViewById(R.id.alinan_is_tanim)).setText(alinanIs.getTanim());
            ((EditText) alinanIsView.findViewById(R.id.alinan_is_isveren_adi)).setText(alinanIs.getIsVerenAdi());
            ((EditText) alinanIsView.findViewById(R.id.alinan_is_isveren_tel)).setText(alinanIs.getIsVerenTel());
            ((EditText) alinanIsView.findViewById(R.id.alinan_is_aciklama)).setText(alinanIs.getAciklama());
        }

        // Both buttons get null listeners. The positive one is taken over in onShow, and the
        // negative one keeps AlertDialog's default behaviour of closing the dialog.
        dialogBuilder.setView(alinanIsView)
                .setPositiveButton(getResources().getString(R.string.kaydet), null)
                .setNegativeButton(getResources().getString(R.string.kapat), null);
        alinanIsDialog = dialogBuilder.create();
        // getButton returns a button only once the dialog is shown, so the listener is attached
        // here. Setting it directly on the button replaces AlertDialog's own handler, which would
        // otherwise close the dialog even after a failed validation.
        alinanIsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = alinanIsDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (validateAlinanIsView()) {
                            // A null selection means this is a new job, which starts active. When
                            // editing, the existing object is changed in place and createOrUpdate
                            // updates its row.
                            if (alinanIs == null) {
                                alinanIs = new AlinanIs();
                                alinanIs.setAktif(true);
                            }
                            alinanIs.setTanim(((EditText) alinanIsDialog.findViewById(R.id.alinan_is_tanim)).getText().toString());
                            alinanIs.setIsVerenAdi(((EditText) alinanIsDialog.findViewById(R.id.alinan_is_isveren_adi)).getText().toString());
                            alinanIs.setIsVerenTel(((EditText) alinanIsDialog.findViewById(R.id.alinan_is_isveren_tel)).getText().toString());
                            alinanIs.setAciklama(((EditText) alinanIsDialog.findViewById(R.id.alinan_is_aciklama)).getText().toString());
                            try {
                                DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIs.class).createOrUpdate(alinanIs);
                                // Both tabs are reloaded because an edited job may sit in either
                                // one, and a new job appears in the open list.
                                alinanIsListesiAktif = functions.ozetliAlinanIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "aktif=1", "p.aktif=1");
                                mAdapterAktif.changeList(alinanIsListesiAktif);
                                alinanIsListesiPasif = functions.ozetliAlinanIsListesiGetir(DatabaseConnectionFactory.getHelper(getContext()), "aktif=0", "p.aktif=0");
                                mAdapterPasif.changeList(alinanIsListesiPasif);
                                // The dialog closes only after a successful save. After an
                                // SQLException the trace is printed and the form stays open with
                                // its input.
                                alinanIsDialog.cancel();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        return dialogBuilder.create();
    }

    /**
     * Accepts the form only if tanim has text after trimming, so "  " fails. The box turns to the
     * alert background on failure and back to the normal one on success.
     */
    private boolean validateAlinanIsView() {
        Boolean valid = true;
        if (((EditText) alinanIsDialog.findViewById(R.id.alinan_is_tanim)).getText().toString().trim().equals("")) {
            ((EditText) alinanIsDialog.findViewById(R.id.alinan_is_tanim)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) alinanIsDialog.findViewById(R.id.alinan_is_tanim)).setBackgroundResource(R.drawable.edit_text_background);
        }
        return valid;
    }

    private void assignAlinanIsIslemDetayiDialog() {
        // Starts with no all-time filter, since the date checkbox of the freshly inflated layout
        // starts ticked.
        tumZamanlar = false;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        alinanIsIslemDetayiView = inflater.inflate(R.layout.alinan_is_islem_detaylari, null, false);

        List<CustomPagerEnum> customPagerEnums = new ArrayList<>();
        customPagerEnums.add(new CustomPagerEnum(R.string.ozet, R.id.tab_ozet));
        customPagerEnums.add(new CustomPagerEnum(R.string.is, R.id.tab_is));
        customPagerEnums.add(new CustomPagerEnum(R.string.odeme, R.id.tab_odeme));
        customPagerEnums.add(new CustomPagerEnum(R.string.masraf, R.id.tab_masraf));
        CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(getActivity(), alinanIsIslemDetayiView, customPagerEnums);
        ViewPager detayPager = alinanIsIslemDetayiView.findViewById(R.id.alinan_is_islem_detayi_pager);
        // With four pages, a limit of three keeps every page alive. The summary views and all
        // three child lists therefore stay attached whichever tab is selected.
        detayPager.setOffscreenPageLimit(3);
        detayPager.setAdapter(customPagerAdapter);
        TabLayout tabLayout = alinanIsIslemDetayiView.findViewById(R.id.alinan_is_islem_detayi_tabs);
        tabLayout.setupWithViewPager(detayPager);

        ((CheckBox) alinanIsIslemDetayiView.findViewById(R.id.checkBox_tarih)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Ticked means filter by the chosen month and year. Unticked means all dates, with
                // both spinners disabled. Either way the summary and lists reload at once.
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

        aySpinner = alinanIsIslemDetayiView.findViewById(R.id.ay_spinner);
        // Month names come from AYLARBUYUK, so spinner position 0 is the first month.
        List<String> ayDataArray = new ArrayList<String>(Arrays.asList(AYLARBUYUK));
        System.out.println(ayDataArray.size());
        this.ayDataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, ayDataArray);
        this.ayDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        aySpinner.setAdapter(ayDataAdapter);
        aySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Each spinner listener ignores its first callback, which comes from the initial
            // selection. The starting month and year are instead set straight into the fields
            // below, and the first load is an explicit updateDetayLists call.
            Boolean firstTime = true;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!firstTime) {
                    // Positions start at 0 and months at 1. For example, position 2 gives 3, which
                    // updateDetayLists pads to "03".
                    selectedAy = position + 1;
                    updateDetayLists();
                } else {
                    firstTime = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        yilSpinner = alinanIsIslemDetayiView.findViewById(R.id.yil_spinner);
        List<String> yilDataArray = new ArrayList<String>();
        // The upper bound is the current year plus one, exclusive, so the list runs from 2015
        // through the current year. It holds the current year minus 2014 entries.
        for (int i = 2015; i < (Calendar.getInstance().get(Calendar.YEAR) + 1); i++) {
            yilDataArray.add(i + "");
        }
        this.yilDataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, yilDataArray);
        this.yilDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yilSpinner.setAdapter(yilDataAdapter);
        yilSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            Boolean firstTime = true;

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!firstTime) {
                    // Inverse of the setSelection below: position 0 is 2015, position 1 the year
                    // after, and so on.
                    selectedYil = position + 2015;
                    updateDetayLists();
                } else {
                    firstTime = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Calendar.MONTH counts from 0. It is stored plus one as the filter month and used
        // unchanged as the spinner position. For example, 0 gives selectedAy 1 at position 0.
        selectedAy = Calendar.getInstance().get(Calendar.MONTH) + 1;
        aySpinner.setSelection(Calendar.getInstance().get(Calendar.MONTH));
        selectedYil = Calendar.getInstance().get(Calendar.YEAR);
        // The year's position is its distance from 2015, matching how the spinner list was filled.
        yilSpinner.setSelection(selectedYil - 2015);
        // This load must come before the list views get their adapters. The first call in the
        // fragment's life creates detayAdapter, masrafAdapter and odemeAdapter, which would
        // otherwise still be null. Later dialogs reuse and refill them.
        updateDetayLists();
        detayListView = alinanIsIslemDetayiView.findViewById(R.id.list_is);
        detayListView.setAdapter(detayAdapter);

        masrafListView = alinanIsIslemDetayiView.findViewById(R.id.list_masraf);
        masrafListView.setAdapter(masrafAdapter);

        odemeListView = alinanIsIslemDetayiView.findViewById(R.id.list_odeme);
        odemeListView.setAdapter(odemeAdapter);

        ImageButton yeniDetayButton = alinanIsIslemDetayiView.findViewById(R.id.is_ekle_button);
        yeniDetayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the edited work item makes the form open as a new entry dated today.
                alinanIsDetay = null;
                assignDetayFormDialog();
                alinanIsDetayDialog.getWindow().setGravity(Gravity.TOP);
                alinanIsDetayDialog.show();
            }
        });
        ImageButton yeniMasrafButton = alinanIsIslemDetayiView.findViewById(R.id.masraf_ekle_button);
        yeniMasrafButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alinanIsMasraf = null;
                assignMasrafFormDialog();
                alinanIsMasrafDialog.getWindow().setGravity(Gravity.TOP);
                alinanIsMasrafDialog.show();
            }
        });
        ImageButton yeniOdemeButton = alinanIsIslemDetayiView.findViewById(R.id.odeme_ekle_button);
        yeniOdemeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alinanIsOdeme = null;
                assignOdemeFormDialog();
                alinanIsOdemeDialog.getWindow().setGravity(Gravity.TOP);
                alinanIsOdemeDialog.show();
            }
        });

        detayListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A list position maps straight into alinanIs.getIsler(), because updateDetayLists
                // fills the adapter from that same list in the same order.
                alinanIsDetay = alinanIs.getIsler().get(position);
                detayListView.setItemChecked(position, true);
                return false;
            }
        });
        masrafListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Same position mapping as the work list, here into alinanIs.getMasraflar().
                alinanIsMasraf = alinanIs.getMasraflar().get(position);
                masrafListView.setItemChecked(position, true);
                return false;
            }
        });
        odemeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Same position mapping as the work list, here into alinanIs.getOdemeler().
                alinanIsOdeme = alinanIs.getOdemeler().get(position);
                odemeListView.setItemChecked(position, true);
                return false;
            }
        });

        // Single choice keeps the long-pressed child row highlighted while its menu is open.
        detayListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        masrafListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        odemeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);


        // As with the job lists, the listeners set just below replace the fragment as menu creator
        // for these three views.
        registerForContextMenu(detayListView);
        registerForContextMenu(masrafListView);
        registerForContextMenu(odemeListView);

        detayListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The header joins a label string with the job's tanim. The item it acts on is the
                // one the preceding long-press stored.
                menu.setHeaderTitle(getResources().getString(R.string.esit_is) + alinanIs.getTanim());
                menu.add(0, v.getId(), 0, R.string.guncelle);
                menu.add(0, v.getId(), 0, R.string.sil);
                menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (alinanIsDetayDialog != null) {
                            if (!alinanIsDetayDialog.isShowing()) {
                                // Opens the work-item form prefilled from alinanIsDetay, unless
                                // that form is already showing.
                                assignDetayFormDialog();
                                alinanIsDetayDialog.getWindow().setGravity(Gravity.TOP);
                                alinanIsDetayDialog.show();
                            }
                        } else {
                            assignDetayFormDialog();
                            alinanIsDetayDialog.getWindow().setGravity(Gravity.TOP);
                            alinanIsDetayDialog.show();
                        }
                        return true;
                    }
                });
                menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Deletion waits for a yes in a confirmation dialog. The DAO then deletes
                        // the stored work item, and updateDetayLists reloads the totals and all
                        // three lists. No closes the prompt and nothing changes.
                        new AlertDialog.Builder(getActivity())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(getResources().getString(R.string.is_siliniyor))
                                .setMessage(getResources().getString(R.string.uyari_is_silme))
                                .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIsDetay.class).delete(alinanIsDetay);
                                            updateDetayLists();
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

        masrafListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle(getResources().getString(R.string.esit_masraf) + alinanIs.getTanim());
                menu.add(0, v.getId(), 0, getResources().getString(R.string.guncelle));
                menu.add(0, v.getId(), 0, getResources().getString(R.string.sil));
                menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (alinanIsMasrafDialog != null) {
                            if (!alinanIsMasrafDialog.isShowing()) {
                                // Opens the expense form prefilled from alinanIsMasraf, unless it
                                // is already showing.
                                assignMasrafFormDialog();
                                alinanIsMasrafDialog.getWindow().setGravity(Gravity.TOP);
                                alinanIsMasrafDialog.show();
                            }
                        } else {
                            assignMasrafFormDialog();
                            alinanIsMasrafDialog.getWindow().setGravity(Gravity.TOP);
                            alinanIsMasrafDialog.show();
                        }
                        return true;
                    }
                });
                menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Deletes the stored expense after confirmation, then reloads the summary
                        // and the lists.
                        new AlertDialog.Builder(getActivity())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(getResources().getString(R.string.masraf_siliniyor))
                                .setMessage(getResources().getString(R.string.uyari_masraf_sil))
                                .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIsMasraf.class).delete(alinanIsMasraf);
                                            updateDetayLists();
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

        odemeListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle(getResources().getString(R.string.esit_odeme) + alinanIs.getTanim());
                menu.add(0, v.getId(), 0, getResources().getString(R.string.guncelle));
                menu.add(0, v.getId(), 0, getResources().getString(R.string.sil));
                menu.getItem(0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (alinanIsOdemeDialog != null) {
                            if (!alinanIsOdemeDialog.isShowing()) {
                                // Opens the payment form prefilled from alinanIsOdeme, unless it
                                // is already showing.
                                assignOdemeFormDialog();
                                alinanIsOdemeDialog.getWindow().setGravity(Gravity.TOP);
                                alinanIsOdemeDialog.show();
                            }
                        } else {
                            assignOdemeFormDialog();
                            alinanIsOdemeDialog.getWindow().setGravity(Gravity.TOP);
                            alinanIsOdemeDialog.show();
                        }
                        return true;
                    }
                });
                menu.getItem(1).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Deletes the stored payment after confirmation, then reloads the summary
                        // and the lists.
                        new AlertDialog.Builder(getActivity())
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setTitle(getResources().getString(R.string.odeme_siliniyor))
                                .setMessage(getResources().getString(R.string.uyari_odeme_sil))
                                .setPositiveButton(getResources().getString(R.string.evet), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIsOdeme.class).delete(alinanIsOdeme);
                                            updateDetayLists();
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
        final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
        // The detail dialog has only a Close button, and its empty listener leaves the default
        // dismissal. The dialog is created here but shown by the caller.
        dialogBuilder.setView(alinanIsIslemDetayiView)
                .setNegativeButton(getResources().getString(R.string.kapat), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alinanIsIslemleriDialog = dialogBuilder.create();
    }

    /**
     * Rebuilds the detail dialog's content for alinanIs. The summary helper is given the padded
     * month and the year, or two nulls when tumZamanlar is set. The object it returns replaces
     * alinanIs, and its totals fill the summary boxes in nf format. The five child lists are then
     * queried and loaded into the three adapters. Callers must inflate alinanIsIslemDetayiView
     * before calling.
     */
    public void updateDetayLists() {
        // Pads the month to two digits to match strftime's %m output. For example, 3 becomes "03"
        // and 11 stays "11".
        String selectedAyString = (selectedAy < 10 ? "0" : "") + selectedAy;
        int yil = selectedYil;
        try {
            if (tumZamanlar) {
                alinanIs = functions.alinanIsAylikOzetOlustur(DatabaseConnectionFactory.getHelper(getContext()), alinanIs, null, null);
            } else {
                // Every summary box below reads from the object returned here, which holds the
                // totals for the chosen month or for all dates.
                alinanIs = functions.alinanIsAylikOzetOlustur(DatabaseConnectionFactory.getHelper(getContext()), alinanIs, selectedAyString, selectedYil);
            }

            ((TextView) alinanIsIslemDetayiView.findViewById(R.id.alinan_is_islem_detayi_dialog_header)).setText(alinanIs.getTanim());
            ((TextView) alinanIsIslemDetayiView.findViewById(R.id.onceki_aydan_devir)).setText(nf.format(alinanIs.getOncekiAydanDevir()));
            ((TextView) alinanIsIslemDetayiView.findViewById(R.id.toplam_yevmiye)).setText(nf.format(alinanIs.getToplamYevmiye()));
            ((TextView) alinanIsIslemDetayiView.findViewById(R.id.toplam_mesai)).setText(nf.format(alinanIs.getToplamMesai()));
            ((TextView) alinanIsIslemDetayiView.findViewById(R.id.toplam_is)).setText(nf.format(alinanIs.getToplamIs()));
            ((TextView) alinanIsIslemDetayiView.findViewById(R.id.toplam_odeme)).setText(nf.format(alinanIs.getToplamOdeme()));
            ((TextView) alinanIsIslemDetayiView.findViewById(R.id.toplam_masraf)).setText(nf.format(alinanIs.getToplamMasraf()));
            ((TextView) alinanIsIslemDetayiView.findViewById(R.id.sonraki_aya_devir)).setText(nf.format(alinanIs.getSonrakiAyaDevir()));
            ((TextView) alinanIsIslemDetayiView.findViewById(R.id.alacak)).setText(nf.format(alinanIs.getToplamAlacak()));

            if (tumZamanlar) {
                // With no date filter, each child table is queried only by the job's id. Rows come
                // back ordered by tarih, oldest first.
                alinanIs.setYevmiyeler(DatabaseConnectionFactory.getHelper(getContext()).getDao(Yevmiye.class).queryBuilder().orderBy("tarih", true).where().raw(" alinanis_id=" + alinanIs.getId()).query());
                alinanIs.setMesailer(DatabaseConnectionFactory.getHelper(getContext()).getDao(Mesai.class).queryBuilder().orderBy("tarih", true).where().raw(" alinanis_id=" + alinanIs.getId()).query());
                alinanIs.setIsler(DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIsDetay.class).queryBuilder().orderBy("tarih", true).where().raw(" alinanis_id=" + alinanIs.getId()).query());
                alinanIs.setMasraflar(DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIsMasraf.class).queryBuilder().orderBy("tarih", true).where().raw(" alinanis_id=" + alinanIs.getId()).query());
                alinanIs.setOdemeler(DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIsOdeme.class).queryBuilder().orderBy("tarih", true).where().raw(" alinanis_id=" + alinanIs.getId()).query());
            } else {
                // strftime('%m-%Y', tarih) yields e.g. "03-" followed by the four-digit year. The
                // compared literal is built the same way from selectedAyString and yil.
                // Rows are ordered by tarih ascending.
                alinanIs.setYevmiyeler(DatabaseConnectionFactory.getHelper(getContext()).getDao(Yevmiye.class).queryBuilder().orderBy("tarih", true).where().raw("strftime('%m-%Y',tarih) = '" + selectedAyString + "-" + yil + "' and alinanis_id=" + alinanIs.getId()).query());
                alinanIs.setMesailer(DatabaseConnectionFactory.getHelper(getContext()).getDao(Mesai.class).queryBuilder().orderBy("tarih", true).where().raw("strftime('%m-%Y',tarih) = '" + selectedAyString + "-" + yil + "' and alinanis_id=" + alinanIs.getId()).query());
                alinanIs.setIsler(DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIsDetay.class).queryBuilder().orderBy("tarih", true).where().raw("strftime('%m-%Y',tarih) = '" + selectedAyString + "-" + yil + "' and alinanis_id=" + alinanIs.getId()).query());
                alinanIs.setMasraflar(DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIsMasraf.class).queryBuilder().orderBy("tarih", true).where().raw("strftime('%m-%Y',tarih) = '" + selectedAyString + "-" + yil + "' and alinanis_id=" + alinanIs.getId()).query());
                alinanIs.setOdemeler(DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIsOdeme.class).queryBuilder().orderBy("tarih", true).where().raw("strftime('%m-%Y',tarih) = '" + selectedAyString + "-" + yil + "' and alinanis_id=" + alinanIs.getId()).query());
            }
            // The first call creates the three adapters around the job's lists. Later calls clear
            // and refill the same adapters and notify them, so list views that already hold them
            // show the new rows.
            if (detayAdapter == null) {
                detayAdapter = new AlinanIsDetayAdapter(getActivity(), alinanIs.getIsler());
                masrafAdapter = new AlinanIsMasrafAdapter(getActivity(), alinanIs.getMasraflar());
                odemeAdapter = new AlinanIsOdemeAdapter(getActivity(), alinanIs.getOdemeler());
            } else {
                detayAdapter.clear();
                detayAdapter.addAll(alinanIs.getIsler());
                detayAdapter.notifyDataSetChanged();
                masrafAdapter.clear();
                masrafAdapter.addAll(alinanIs.getMasraflar());
                masrafAdapter.notifyDataSetChanged();
                odemeAdapter.clear();
                odemeAdapter.addAll(alinanIs.getOdemeler());
                odemeAdapter.notifyDataSetChanged();
            }
        } catch (SQLException e) {
            // On an SQLException the trace is printed, and whatever the boxes and lists showed
            // before stays in place.
            e.printStackTrace();
        }
    }

    /**
     * Builds the work-item form: date, quantity, unit price, amount and description. Its amount,
     * unit price and quantity boxes recompute one another as the user types, amounts being entered
     * in cents. Save is validated and kept open on failure, as in the job form. Callers show
     * alinanIsDetayDialog.
     */
    private AlertDialog assignDetayFormDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        alinanIsDetayView = inflater.inflate(R.layout.alinan_is_detay_form, null, false);
        // The date box gets a DatePickerDialogG bound to it, with the current moment as its
        // maximum date.
        DatePickerDialogG dpd = new DatePickerDialogG(alinanIsDetayView.getContext(), alinanIsDetayView, R.id.tarih);
        dpd.setMaxDate(Calendar.getInstance().getTime());
        // A new item is dated today under the current job's name. An edited one is prefilled, with
        // the unit price derived as amount over quantity. For example, amount 100.0 and quantity
        // 4.0 show as "4" and 25 with two decimals. The text watchers are attached only after this
        // prefill, so these setText calls trigger no recalculation.
        if (alinanIsDetay == null) {
            ((EditText) alinanIsDetayView.findViewById(R.id.tarih)).setText(dateFormat.format(Calendar.getInstance().getTime()));
            ((TextView) alinanIsDetayView.findViewById(R.id.alinan_is_tanim)).setText(alinanIs.getTanim());
        } else {
            ((EditText) alinanIsDetayView.findViewById(R.id.tarih)).setText(dateFormat.format(alinanIsDetay.getTarih()));
            ((TextView) alinanIsDetayView.findViewById(R.id.alinan_is_tanim)).setText(alinanIsDetay.getAlinanIs().getTanim());
            ((TextView) alinanIsDetayView.findViewById(R.id.miktar)).setText(alinanIsDetay.getMiktar().toString().replaceAll("\\.0$", ""));
            ((TextView) alinanIsDetayView.findViewById(R.id.birim_fiyat)).setText(nf.format(alinanIsDetay.getTutar().doubleValue() / alinanIsDetay.getMiktar().doubleValue()));
            ((TextView) alinanIsDetayView.findViewById(R.id.tutar)).setText(nf.format(alinanIsDetay.getTutar()));
            ((TextView) alinanIsDetayView.findViewById(R.id.aciklama)).setText(alinanIsDetay.getAciklama());
        }
        // Connects the description box to functions.fillAutoCompleteData for the AlinanIsDetay
        // entity, which supplies its suggestions.
        functions.fillAutoCompleteData(
                getActivity(),
                DatabaseConnectionFactory.getHelper(getContext()),
                (AutoCompleteTextView) alinanIsDetayView.findViewById(R.id.aciklama),
                AlinanIsDetay.class,
                "alinanisdetay",
                "aciklama"
        );


        ((EditText) alinanIsDetayView.findViewById(R.id.tutar)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public synchronized void afterTextChanged(Editable s) {
                if (!mEditing) {
                    mEditing = true;
                    Editable birimFiyatEditable = ((EditText) alinanIsDetayView.findViewById(R.id.birim_fiyat)).getEditableText();
                    Editable miktarEditable = ((EditText) alinanIsDetayView.findViewById(R.id.miktar)).getEditableText();
                    String digits = s.toString().replaceAll("\\D", "");
                    String miktar = miktarEditable.toString().replaceAll("\\.0$", "");
                    nf.setDecimalFormatSymbols(symbols);
                    String formatted = null;
                    String birimFiyatFormated = null;
                    try {
                        formatted = nf.format(Double.parseDouble(digits) / 100);
                        // The unit price is amount divided by quantity, for example 150.00 over 3
                        // giving 50.00. An empty or non-numeric quantity makes this parse throw
                        // before the amount box is rewritten, so both the amount and the unit
                        // price are cleared.
                        birimFiyatFormated = nf.format((Double.parseDouble(digits) / 100) / Double.parseDouble(miktar));
                        // These writes fire the watchers on both boxes again. mEditing is still
                        // true, so those calls return without recomputing.
                        s.replace(0, s.length(), formatted);
                        birimFiyatEditable.replace(0, birimFiyatEditable.length(), birimFiyatFormated);
                    } catch (NumberFormatException nfe) {
                        // Reached when no digits remain, for example after deleting everything, or
                        // when the quantity cannot be parsed. Both dependent boxes are emptied
                        // together.
                        s.clear();
                        birimFiyatEditable.clear();
                    }
                    mEditing = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        ((EditText) alinanIsDetayView.findViewById(R.id.birim_fiyat)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public synchronized void afterTextChanged(Editable s) {
                if (!mEditing) {
                    mEditing = true;
                    Editable tutarEditable = ((EditText) alinanIsDetayView.findViewById(R.id.tutar)).getEditableText();
                    Editable miktarEditable = ((EditText) alinanIsDetayView.findViewById(R.id.miktar)).getEditableText();
                    String digits = s.toString().replaceAll("\\D", "");
                    String miktar = miktarEditable.toString().replaceAll("\\.0$", "");
                    nf.setDecimalFormatSymbols(symbols);
                    String formatted = null;
                    String tutar = null;
                    try {
                        formatted = nf.format(Double.parseDouble(digits) / 100);
                        tutar = nf.format((Double.parseDouble(digits) / 100) * Double.parseDouble(miktar));
                        s.replace(0, s.length(), formatted);
                        tutarEditable.replace(0, tutarEditable.length(), tutar);
                    } catch (NumberFormatException nfe) {
                        // An empty unit price or an unusable quantity clears both the unit price
                        // and the amount, so the two never disagree.
                        s.clear();
                        tutarEditable.clear();
                    }
                    mEditing = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        ((EditText) alinanIsDetayView.findViewById(R.id.miktar)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public synchronized void afterTextChanged(Editable s) {
                if (!mEditing) {
                    mEditing = true;
                    Editable tutarEditable = ((EditText) alinanIsDetayView.findViewById(R.id.tutar)).getEditableText();
                    Editable birimFiyatEditable = ((EditText) alinanIsDetayView.findViewById(R.id.birim_fiyat)).getEditableText();
                    // A trailing ".0" is dropped first, so "3.0" is read as "3". Any other text
                    // goes to parseDouble as typed.
                    String miktar = s.toString().replaceAll("\\.0$", "");
                    String digits = tutarEditable.toString().replaceAll("\\D", "");
                    nf.setDecimalFormatSymbols(symbols);
                    String birimFiyat = null;
                    try {
                        birimFiyat = nf.format((Double.parseDouble(digits) / 100) / Double.parseDouble(miktar));
                        birimFiyatEditable.replace(0, birimFiyatEditable.length(), birimFiyat);
                    } catch (NumberFormatException nfe) {
                        birimFiyatEditable.clear();
                    }
                    mEditing = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        dialogBuilder.setView(alinanIsDetayView)
                .setPositiveButton(getResources().getString(R.string.kaydet), null)
                .setNegativeButton(getResources().getString(R.string.kapat), null);
        // As in the job form, the Save button is taken over in onShow so an invalid entry keeps
        // the dialog open.
        alinanIsDetayDialog = dialogBuilder.create();
        alinanIsDetayDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = alinanIsDetayDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (validateDetayView()) {
                            // A null alinanIsDetay means a new row. Otherwise the long-pressed
                            // item is changed in place and updated by its id.
                            if (alinanIsDetay == null) {
                                alinanIsDetay = new AlinanIsDetay();
                            }
                            try {
                                // The date text is parsed back with the same dateFormat that wrote
                                // it. If parsing fails, the trace is printed and the remaining
                                // fields are still applied and saved.
                                alinanIsDetay.setTarih(dateFormat.parse(((EditText) alinanIsDetayDialog.findViewById(R.id.tarih)).getText().toString()));
                                // The quantity is parsed exactly as typed. validateDetayView has
                                // already checked that it parses and is not zero.
                                alinanIsDetay.setMiktar(new Double(((EditText) alinanIsDetayDialog.findViewById(R.id.miktar)).getText().toString()));
                                // Turns the formatted amount back into a Double. Every grouping
                                // mark is removed and the decimal mark becomes ".", so a thousands
                                // group, a mark and 56 cents read as 1234.56.
                                alinanIsDetay.setTutar(new Double(((EditText) alinanIsDetayDialog.findViewById(R.id.tutar)).getText().toString().replace(BINLIK_AYIRAC + "", "").replace(ONDALIK_AYIRAC + "", ".")));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            alinanIsDetay.setAciklama(((EditText) alinanIsDetayDialog.findViewById(R.id.aciklama)).getText().toString());
                            // Links the item to the job whose detail dialog is open, so the
                            // alinanis_id queries in updateDetayLists find it.
                            alinanIsDetay.setAlinanIs(alinanIs);
                            try {
                                DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIsDetay.class).createOrUpdate(alinanIsDetay);
                                // The form closes and the totals and lists reload only after a
                                // successful save. After an SQLException the form stays open.
                                alinanIsDetayDialog.cancel();
                                updateDetayLists();

                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        return dialogBuilder.create();
    }

    /**
     * Checks date, quantity and amount. The result is gathered in a flag instead of returning
     * early, so every invalid box gets the alert background in one pass and every valid one is
     * reset.
     */
    private boolean validateDetayView() {
        Boolean valid = true;
        if (((EditText) alinanIsDetayDialog.findViewById(R.id.tarih)).getText().toString().trim().equals("")) {
            ((EditText) alinanIsDetayDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) alinanIsDetayDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background);
        }
        boolean miktarGecersiz;
        try {
            // Zero is refused, since the unit price divides by the quantity. parseDouble ignores
            // surrounding spaces, so " 2 " passes.
            miktarGecersiz = Double.parseDouble(((EditText) alinanIsDetayDialog.findViewById(R.id.miktar)).getText().toString()) == 0;
        } catch (NumberFormatException e) {
            // Text that is no number, such as a lone ".", is refused like an empty field.
            miktarGecersiz = true;
        }
        if (((EditText) alinanIsDetayDialog.findViewById(R.id.miktar)).getText().toString().trim().equals("") || miktarGecersiz) {
            ((EditText) alinanIsDetayDialog.findViewById(R.id.miktar)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) alinanIsDetayDialog.findViewById(R.id.miktar)).setBackgroundResource(R.drawable.edit_text_background);
        }
        // The formatted zero (nf.format(0)) is what the cents formatting produces for a zero
        // amount, so it is rejected like an empty field.
        if (((EditText) alinanIsDetayDialog.findViewById(R.id.tutar)).getText().toString().trim().equals("") || ((EditText) alinanIsDetayDialog.findViewById(R.id.tutar)).getText().toString().trim().equals(nf.format(0))) {
            ((EditText) alinanIsDetayDialog.findViewById(R.id.tutar)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) alinanIsDetayDialog.findViewById(R.id.tutar)).setBackgroundResource(R.drawable.edit_text_background);
        }
        return valid;
    }

    /**
     * Builds the payment form: date, amount in cents and description. It follows the same prefill,
     * show and save flow as the work-item form, but has no quantity or unit price. Callers show
     * alinanIsOdemeDialog.
     */
    private AlertDialog assignOdemeFormDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        alinanIsOdemeView = inflater.inflate(R.layout.alinan_is_odeme_form, null, false);
        DatePickerDialogG dpd = new DatePickerDialogG(alinanIsOdemeView.getContext(), alinanIsOdemeView, R.id.tarih);
        dpd.setMaxDate(Calendar.getInstance().getTime());
        // A new payment is dated today under the current job's name. An edited one shows its
        // stored amount through nf. The amount watcher is attached afterwards, so the prefill
        // triggers no reformatting.
        if (alinanIsOdeme == null) {
            ((EditText) alinanIsOdemeView.findViewById(R.id.tarih)).setText(dateFormat.format(Calendar.getInstance().getTime()));
            ((TextView) alinanIsOdemeView.findViewById(R.id.alinan_is_tanim)).setText(alinanIs.getTanim());
        } else {
            ((EditText) alinanIsOdemeView.findViewById(R.id.tarih)).setText(dateFormat.format(alinanIsOdeme.getTarih()));
            ((TextView) alinanIsOdemeView.findViewById(R.id.alinan_is_tanim)).setText(alinanIsOdeme.getAlinanIs().getTanim());
            ((TextView) alinanIsOdemeView.findViewById(R.id.tutar)).setText(nf.format(alinanIsOdeme.getTutar()));
            ((TextView) alinanIsOdemeView.findViewById(R.id.aciklama)).setText(alinanIsOdeme.getAciklama());
        }
        // Connects the description box to functions.fillAutoCompleteData for the AlinanIsOdeme
        // entity.
        functions.fillAutoCompleteData(
                getActivity(),
                DatabaseConnectionFactory.getHelper(getContext()),
                (AutoCompleteTextView) alinanIsOdemeView.findViewById(R.id.aciklama),
                AlinanIsOdeme.class,
                "alinanisodeme",
                "aciklama"
        );

        ((EditText) alinanIsOdemeView.findViewById(R.id.tutar)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public synchronized void afterTextChanged(Editable s) {
                if (!mEditing) {
                    mEditing = true;

                    String digits = s.toString().replaceAll("\\D", "");
                    nf.setDecimalFormatSymbols(symbols);
                    String formatted = null;
                    try {
                        formatted = nf.format(Double.parseDouble(digits) / 100);
                        s.replace(0, s.length(), formatted);
                    } catch (NumberFormatException nfe) {
                        s.clear();
                    }
                    mEditing = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        dialogBuilder.setView(alinanIsOdemeView)
                .setPositiveButton(getResources().getString(R.string.kaydet), null)
                .setNegativeButton(getResources().getString(R.string.kapat), null);
        alinanIsOdemeDialog = dialogBuilder.create();
        alinanIsOdemeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = alinanIsOdemeDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (validateOdemeView()) {
                            // A null alinanIsOdeme means a new row. Otherwise the long-pressed
                            // payment is changed in place.
                            if (alinanIsOdeme == null) {
                                alinanIsOdeme = new AlinanIsOdeme();
                            }
                            try {
                                alinanIsOdeme.setTarih(dateFormat.parse(((EditText) alinanIsOdemeDialog.findViewById(R.id.tarih)).getText().toString()));
                                // The amount is unformatted as in the work-item form: grouping
                                // marks are removed and the decimal mark becomes ".".
                                alinanIsOdeme.setTutar(new Double(((EditText) alinanIsOdemeDialog.findViewById(R.id.tutar)).getText().toString().replace(BINLIK_AYIRAC + "", "").replace(ONDALIK_AYIRAC + "", ".")));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            alinanIsOdeme.setAciklama(((EditText) alinanIsOdemeDialog.findViewById(R.id.aciklama)).getText().toString());
                            // Links the payment to the job whose detail dialog is open.
                            alinanIsOdeme.setAlinanIs(alinanIs);
                            try {
                                DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIsOdeme.class).createOrUpdate(alinanIsOdeme);
                                // Closes and reloads only after a successful save. After an
                                // SQLException the form stays open.
                                alinanIsOdemeDialog.cancel();
                                updateDetayLists();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        return dialogBuilder.create();
    }

    /**
     * The date must have text, and the amount must be neither empty nor nf's rendering of zero.
     * Both boxes are always checked so each one's background is updated.
     */
    private boolean validateOdemeView() {
        Boolean valid = true;
        if (((EditText) alinanIsOdemeDialog.findViewById(R.id.tarih)).getText().toString().trim().equals("")) {
            ((EditText) alinanIsOdemeDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) alinanIsOdemeDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background);
        }
        // An empty amount or the formatted zero (nf.format(0)) fails validation.
        if (((EditText) alinanIsOdemeDialog.findViewById(R.id.tutar)).getText().toString().trim().equals("") || ((EditText) alinanIsOdemeDialog.findViewById(R.id.tutar)).getText().toString().trim().equals(nf.format(0))) {
            ((EditText) alinanIsOdemeDialog.findViewById(R.id.tutar)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) alinanIsOdemeDialog.findViewById(R.id.tutar)).setBackgroundResource(R.drawable.edit_text_background);
        }
        return valid;
    }

    /**
     * Builds the expense form. It is identical in flow to the payment form but saves
     * AlinanIsMasraf rows. Callers show alinanIsMasrafDialog.
     */
    private AlertDialog assignMasrafFormDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        alinanIsMasrafView = inflater.inflate(R.layout.alinan_is_masraf_form, null, false);
        DatePickerDialogG dpd = new DatePickerDialogG(alinanIsMasrafView.getContext(), alinanIsMasrafView, R.id.tarih);
        dpd.setMaxDate(Calendar.getInstance().getTime());
        // A new expense is dated today under the current job's name. An edited one is prefilled
        // before the amount watcher exists, so no reformatting happens.
        if (alinanIsMasraf == null) {
            ((EditText) alinanIsMasrafView.findViewById(R.id.tarih)).setText(dateFormat.format(Calendar.getInstance().getTime()));
            ((TextView) alinanIsMasrafView.findViewById(R.id.alinan_is_tanim)).setText(alinanIs.getTanim());
        } else {
            ((EditText) alinanIsMasrafView.findViewById(R.id.tarih)).setText(dateFormat.format(alinanIsMasraf.getTarih()));
            ((TextView) alinanIsMasrafView.findViewById(R.id.alinan_is_tanim)).setText(alinanIsMasraf.getAlinanIs().getTanim());
            ((TextView) alinanIsMasrafView.findViewById(R.id.tutar)).setText(nf.format(alinanIsMasraf.getTutar()));
            ((TextView) alinanIsMasrafView.findViewById(R.id.aciklama)).setText(alinanIsMasraf.getAciklama());
        }
        // Connects the description box to functions.fillAutoCompleteData for the AlinanIsMasraf
        // entity.
        functions.fillAutoCompleteData(
                getActivity(),
                DatabaseConnectionFactory.getHelper(getContext()),
                (AutoCompleteTextView) alinanIsMasrafView.findViewById(R.id.aciklama),
                AlinanIsMasraf.class,
                "alinanismasraf",
                "aciklama");

        ((EditText) alinanIsMasrafView.findViewById(R.id.tutar)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public synchronized void afterTextChanged(Editable s) {
                if (!mEditing) {
                    mEditing = true;

                    String digits = s.toString().replaceAll("\\D", "");
                    nf.setDecimalFormatSymbols(symbols);
                    String formatted = null;
                    try {
                        formatted = nf.format(Double.parseDouble(digits) / 100);
                        s.replace(0, s.length(), formatted);
                    } catch (NumberFormatException nfe) {
                        s.clear();
                    }
                    mEditing = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        dialogBuilder.setView(alinanIsMasrafView)
                .setPositiveButton(getResources().getString(R.string.kaydet), null)
                .setNegativeButton(getResources().getString(R.string.kapat), null);
        alinanIsMasrafDialog = dialogBuilder.create();
        alinanIsMasrafDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = alinanIsMasrafDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (validateMasrafView()) {
                            // A null alinanIsMasraf means a new row. Otherwise the long-pressed
                            // expense is updated.
                            if (alinanIsMasraf == null) {
                                alinanIsMasraf = new AlinanIsMasraf();
                            }
                            try {
                                alinanIsMasraf.setTarih(dateFormat.parse(((EditText) alinanIsMasrafDialog.findViewById(R.id.tarih)).getText().toString()));
                                // Removes grouping marks and turns the decimal mark into "." so
                                // the text parses as a Double.
                                alinanIsMasraf.setTutar(new Double(((EditText) alinanIsMasrafDialog.findViewById(R.id.tutar)).getText().toString().replace(BINLIK_AYIRAC + "", "").replace(ONDALIK_AYIRAC + "", ".")));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            alinanIsMasraf.setAciklama(((EditText) alinanIsMasrafDialog.findViewById(R.id.aciklama)).getText().toString());
                            alinanIsMasraf.setAlinanIs(alinanIs);
                            try {
                                // Saves, closes and reloads only on success. After an SQLException
                                // the form stays open.
                                DatabaseConnectionFactory.getHelper(getContext()).getDao(AlinanIsMasraf.class).createOrUpdate(alinanIsMasraf);
                                alinanIsMasrafDialog.cancel();
                                updateDetayLists();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        return dialogBuilder.create();
    }

    /**
     * Same rules as the payment check: the date must have text, and the amount must be neither
     * empty nor the formatted zero.
     */
    private boolean validateMasrafView() {
        Boolean valid = true;
        if (((EditText) alinanIsMasrafDialog.findViewById(R.id.tarih)).getText().toString().trim().equals("")) {
            ((EditText) alinanIsMasrafDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) alinanIsMasrafDialog.findViewById(R.id.tarih)).setBackgroundResource(R.drawable.edit_text_background);
        }
        // An empty amount or the formatted zero (nf.format(0)) fails validation.
        if (((EditText) alinanIsMasrafDialog.findViewById(R.id.tutar)).getText().toString().trim().equals("") || ((EditText) alinanIsMasrafDialog.findViewById(R.id.tutar)).getText().toString().trim().equals(nf.format(0))) {
            ((EditText) alinanIsMasrafDialog.findViewById(R.id.tutar)).setBackgroundResource(R.drawable.edit_text_background_alert);
            valid = false;
        } else {
            ((EditText) alinanIsMasrafDialog.findViewById(R.id.tutar)).setBackgroundResource(R.drawable.edit_text_background);
        }
        return valid;
    }

    /**
     * Passes the Uri to the host activity while it is attached. After onDetach the listener is
     * null and the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement OnFragmentInteractionListener. If it does not,
        // attaching fails with a ClassCastException whose message names the activity.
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
        // Dropping the reference stops onButtonPressed from reaching an activity the fragment has
        // left.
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
         * Called by onButtonPressed with the Uri it was given.
         */
        void onFragmentInteraction(Uri uri);
    }

}
