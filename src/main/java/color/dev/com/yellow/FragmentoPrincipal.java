/*
 * Runs the main screen: a history list of numbers, a slide-up dial pad with a country flag picker,
 * a contact-details editor, and a consent and ad flow. onCreate wires things in order: setupUi
 * registers the two broadcast receivers and loads the history, setupCountry fills the keypad and
 * flag, updateAcciones shows the counter, consent may be requested, and then the clipboard is
 * checked. The static broadcast helpers let other code make any registered instance reload its
 * history or refresh its counter. Closing the consent form leads either to a banner AdLoader or to
 * a rewarded video, and finishing or failing either ad path starts a fresh instance of this
 * activity.
 */
package color.dev.com.yellow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import color.dev.com.yellow.ads.AdLoader;
import color.dev.com.yellow.consent.ConsentForm;
import color.dev.com.yellow.consent.ConsentFormListener;
import color.dev.com.yellow.consent.ConsentInfoUpdateListener;
import color.dev.com.yellow.consent.ConsentInformation;
import color.dev.com.yellow.consent.ConsentStatus;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * This activity is its own rewarded video listener, so the ad callbacks below drive restarts and
 * the reward handling.
 */
public class FragmentoPrincipal extends AppCompatActivity implements RewardedVideoAdListener {
    private RewardedVideoAd rewardedAd;
    ArrayList<Object> listItems = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Dial code read from the SIM by setupCountry, which loadFlag then turns into an ISO code.
     */
    String countryCode = "";
    String pendingNumber = "";
    /**
     * Holds an ISO country code, not a dial code: loadFlag and the spinner set it from ISO values,
     * and the dial button converts it back with getDialCodeForIso.
     */
    String dialPrefix = "";
    long delayMs = 10000L;
    TextView dialedText;
    RelativeLayout panel;
    private RecyclerView recyclerView;
    /**
     * Both receivers stay null until registerReceivers runs, and onDestroy unregisters only those
     * that are not null.
     */
    HistorialReceiver historialReceiver = null;
    AccionesReceiver accionesReceiver = null;
    /**
     * These action strings are shared by the broadcast helpers and the intent filters in
     * registerReceivers, so a change must keep both sides equal.
     */
    static String historialAction = "nuevoHistorial";
    static String accionesAction = "acciones";
    /**
     * Backing list of the HistorialAdapter; loadHistory and addItem change it only inside
     * runOnUiThread, so the adapter never sees it change off the main thread.
     */
    ArrayList<HistoryEntry> historyItems = new ArrayList<>();
    ArrayList<FragmentoNumero.CountryFlag> countries;
    /**
     * Armed for 1500 ms after a back press that closed nothing; a second press inside that window
     * leaves the screen.
     */
    boolean backPressedOnce = false;
   public int mode = 1;
    AdLoader bannerLoader;
    AdLoader interstitialLoader;
    /**
     * Becomes true only after a consent info update succeeds, and showConsentForm does nothing
     * until then.
     */
    boolean consentUpdated = false;
    ConsentForm consentForm;
    /**
     * Both are set to this in onCreate before any setup runs, and the listeners and helpers below
     * read them rather than this.
     */
    Context context;
    Activity act;

@Override
public void onRewardedVideoAdClosed() {
    FragmentoPrincipal.launch(this);
    this.finish();
}
 @Override
 public void onRewardedVideoAdLoaded(){
     // Shows the ad as soon as it loads, hiding the ad option panel first.
     hideRewardAd();
 } 
 @Override
 public void onRewardedVideoAdOpened(){}
 @Override
 public void onRewardedVideoStarted(){}
 @Override
 public void onRewardedVideoAdLeftApplication(){}

    /**
     * Reports that it cannot scroll vertically, so the history RecyclerView does not scroll its
     * own content.
     */
    private static class NonScrollingLayoutManager extends LinearLayoutManager {
        public NonScrollingLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }

    /**
     * Loaders are destroyed before the restart so the old instance does not keep them alive.
     */
    private void resetAndRestart() {
        this.disposeLoaders();
        this.restartApp();
    }

    /**
     * Each destroy sits in its own try, so an exception from one, including a NullPointerException
     * for a loader that was never created, does not skip the other.
     */
    private void disposeLoaders() {
        try {
            this.bannerLoader.destroy();
        } catch (Exception e) {
        }

        try {
            this.interstitialLoader.destroy();
        } catch (Exception e) {
        }

    }

    /**
     * When nothing has focus, a fresh unattached view stands in so getWindowToken can still be
     * called.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView == null) {
            focusedView = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start the activity from a context that is not an activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, FragmentoPrincipal.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }




    /**
     * The animated path slides the panel up or down; the plain path shows the panel and its close
     * layer at once, which onCreate uses to open the dial pad at startup.
     */
    private void togglePanel(final boolean show, boolean animate) {
        final RelativeLayout panelLayout = this.findViewById(R.id.panel);
        if (animate) {
            if (show) {
                SlideAnimations.slideUp(panelLayout, this.context);
            } else {
                SlideAnimations.slideDown(panelLayout, this.context);
            }

            if (show) {
                SlideAnimations.slideUp(panelLayout, this.context);
            } else {
                SlideAnimations.slideDown(panelLayout, this.context);
            }
        } else {
            // Tapping the close layer behind the panel goes through hideOverlays, like the other
            // close controls.
            final RelativeLayout closeLayout = this.findViewById(R.id.cerrar_dial);
            closeLayout.setVisibility(View.VISIBLE);
            panelLayout.setVisibility(View.VISIBLE);
            closeLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    FragmentoPrincipal.this.hideOverlays();
                }
            });
        }

    }

    /**
     * Sends an implicit broadcast carrying only the action, so every registered HistorialReceiver
     * reloads its history.
     */
    static void broadcastHistorial(Context context) {
        Intent intent = new Intent();
        intent.setAction(historialAction);
        context.sendBroadcast(intent);
    }

    /**
     * Same as broadcastHistorial, but every registered AccionesReceiver refreshes the counter.
     */
    static void broadcastAcciones(Context context) {
        Intent intent = new Intent();
        intent.setAction(accionesAction);
        context.sendBroadcast(intent);
    }



    /**
     * Builds the banner AdLoader on the UI thread, posted from a worker thread; when the loader
     * reports it has finished, the activity disposes its loaders and restarts.
     */
    void initLoader() {
        (new Thread(new Runnable() {
            public void run() {
                FragmentoPrincipal.this.runOnUiThread(new Runnable() {
                    public void run() {
                        AdLoader.LoadListener listener = new AdLoader.LoadListener() {
                            public void onFinished() {
                                FragmentoPrincipal.this.resetAndRestart();
                            }
                        };
                        FragmentoPrincipal.this.bannerLoader = new AdLoader(FragmentoPrincipal.this.act, null, listener, 1);
                    }
                });
            }
        })).start();
    }

    /**
     * loadHistory's worker thread calls this once per entry, and because runOnUiThread queues
     * posts in order, every add lands after the clear that loadHistory posted first.
     */
    void addItem(final HistoryEntry entry) {
        this.runOnUiThread(new Runnable() {
            public void run() {
                FragmentoPrincipal.this.historyItems.add(entry);
                FragmentoPrincipal.this.adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Passes the fixed value 10 to MainActivity.fillSlots; the reward's own amount is only
        // logged.
        NoOpHelper.noop("premio", "onRewarded! currency: " + reward.getType() + "  amount: " + reward.getAmount());
        MainActivity.fillSlots(10, this);
    }

    /**
     * Looks up stored details for the number, fills the name and info fields, and slides the
     * editor up; the back arrow and Save both close it through hideOverlays.
     */
    public void showEditor(final String number) {
        ContactDetails details = ContactDetails.findByNumber(number, this.context);
        final RelativeLayout editLayout = this.findViewById(R.id.layout_editar);
        TextView numberView = this.findViewById(R.id.numero2);
        final EditText nameEdit = this.findViewById(R.id.nombre2);
        final EditText infoEdit = this.findViewById(R.id.info3);
        SlideAnimations.slideUp(editLayout, this.context);
        nameEdit.setText(details.getText2());
        numberView.setText(number);
        infoEdit.setText(details.getText3());
        ImageView backButton = this.findViewById(R.id.atras2);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentoPrincipal.this.hideOverlays();
            }
        });
        this.findViewById(R.id.guardar2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentoPrincipal.hideKeyboard(FragmentoPrincipal.this);
                // Saves, closes the editor, then reloads the history so the list shows the edited
                // name.
                ContactDetails.save(nameEdit.getText().toString(), number, infoEdit.getText().toString(), FragmentoPrincipal.this.context);
                FragmentoPrincipal.this.hideOverlays();
                FragmentoPrincipal.this.loadHistory();
            }
        });
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // A failed load logs the code and restarts the activity instead of leaving the ad option
        // panel shown.
        Log.v("ERRORcode", "=" + errorCode);
        this.restartApp();
    }


    /**
     * On failure this calls itself again with the same flag after five seconds, so it keeps
     * retrying for as long as the update fails.
     */
    void requestConsent(final boolean blockUi) {
        // The empty click listener makes the shade consume taps, so the views under it cannot be
        // used while consent is pending.
        if (blockUi) {
            final RelativeLayout shade = this.findViewById(R.id.sombreado);
            shade.setVisibility(View.VISIBLE);
            shade.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        }

        // The listener below runs when the update finishes; success enables showConsentForm, and
        // failure schedules another attempt.
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(new String[]{"pub-0000000000000000"}, new ConsentInfoUpdateListener() {
            public void onConsentInfoUpdated(ConsentStatus status) {
                Log.v("EFGHJ", "consent info uptated");
                FragmentoPrincipal.this.consentUpdated = true;
                // Only the blocking mode shows the form at once; otherwise the form waits for a
                // tap on the counter.
                if (blockUi) {
                    FragmentoPrincipal.this.showConsentForm();
                }

            }

            public void onFailedToUpdateConsentInfo(String error) {
                NoOpHelper.noop("ERROR2", "=" + error);
                Log.v("EFGHJ", "on Failed");
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        FragmentoPrincipal.this.requestConsent(blockUi);
                    }
                }, 5000L);
            }
        });
    }

    void setupCountry() {
        // setupKeypad runs before loadFlag, and loadFlag needs countryCode to be set first.
        this.countryCode = FragmentoNumero.getSimDialCode(this.context);
        this.setupKeypad();
        this.loadFlag();
    }

    void loadFlag() {
        NoOpHelper.noop("cargar banderas", "0");
        // Converts the SIM dial code to an ISO code and shows the matching flag; tapping the flag
        // opens the full country picker.
        this.dialPrefix = FragmentoNumero.getIsoForDialCode(this.countryCode, this.context);
        int idBandera = FragmentoNumero.findCountryByIso(this.dialPrefix).flagResId;
        NoOpHelper.noop("TengoPaisPrefijo", this.dialPrefix);
        ImageView flagView = this.findViewById(R.id.imagenBandera);
        flagView.setImageResource(idBandera);
        NoOpHelper.noop("cargar banderas", "3");
        flagView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentoPrincipal.this.setupFlagSpinner();
            }
        });
    }

    /**
     * Rebuilds the country list from the static array on every call, preselects the entry whose
     * ISO code matches dialPrefix, then opens the dropdown with performClick.
     */
    void setupFlagSpinner() {
        NoOpHelper.noop("cargar banderas", "0");
        this.countries = new ArrayList<>();
        FragmentoNumero.CountryFlag[] allCountries = FragmentoNumero.countries;
        int count = allCountries.length;

        int i;
        for(i = 0; i < count; ++i) {
            FragmentoNumero.CountryFlag country = allCountries[i];
            this.countries.add(country);
        }

        final Spinner spinner = this.findViewById(R.id.bandera);
        spinner.setAdapter(new NumeroAdapter(this, R.layout.banderas, 0, this.countries));
        NoOpHelper.noop("cargar banderas", "1");

        // Every match calls setSelection, so the last match wins; with no match the spinner keeps
        // its default position.
        for(i = 0; i < this.countries.size(); ++i) {
            if (this.countries.get(i).isoCode.equalsIgnoreCase(this.dialPrefix)) {
                spinner.setSelection(i);
            }
        }

        NoOpHelper.noop("cargar banderas", "2");
        spinner.performClick();
        // Picking a country swaps the flag image and stores its ISO code, which the dial button
        // later turns back into a dial code.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((ImageView)FragmentoPrincipal.this.findViewById(R.id.imagenBandera)).setImageResource(FragmentoPrincipal.this.countries.get(position).flagResId);
                FragmentoPrincipal.this.dialPrefix = FragmentoPrincipal.this.countries.get(spinner.getSelectedItemPosition()).isoCode;
                NoOpHelper.noop("PaisPrefijo", " / " + FragmentoPrincipal.this.dialPrefix);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Clears the dialed text and wires the digit, delete, close and dial keys.
     */
    void setupKeypad() {
        RelativeLayout key0 = this.findViewById(R.id.n0);
        RelativeLayout key1 = this.findViewById(R.id.n1);
        RelativeLayout key2 = this.findViewById(R.id.n2);
        RelativeLayout key3 = this.findViewById(R.id.n3);
        RelativeLayout key4 = this.findViewById(R.id.n4);
        RelativeLayout key5 = this.findViewById(R.id.n5);
        RelativeLayout key6 = this.findViewById(R.id.n6);
        RelativeLayout key7 = this.findViewById(R.id.n7);
        RelativeLayout key8 = this.findViewById(R.id.n8);
        RelativeLayout key9 = this.findViewById(R.id.n9);
        RelativeLayout deleteKey = this.findViewById(R.id.na);
        RelativeLayout closeKey = this.findViewById(R.id.nm);
        this.dialedText = this.findViewById(R.id.marcado);
        this.panel = this.findViewById(R.id.panel);
        this.dialedText.setText("");
        // Each digit key appends its digit to the current text, with no length limit.
        key0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentoPrincipal.this.dialedText.setText(FragmentoPrincipal.this.dialedText.getText().toString() + "0");
            }
        });
        key1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentoPrincipal.this.dialedText.setText(FragmentoPrincipal.this.dialedText.getText().toString() + "1");
            }
        });
        key2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentoPrincipal.this.dialedText.setText(FragmentoPrincipal.this.dialedText.getText().toString() + "2");
            }
        });
        key3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentoPrincipal.this.dialedText.setText(FragmentoPrincipal.this.dialedText.getText().toString() + "3");
            }
        });
        key4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentoPrincipal.this.dialedText.setText(FragmentoPrincipal.this.dialedText.getText().toString() + "4");
            }
        });
        key5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentoPrincipal.this.dialedText.setText(FragmentoPrincipal.this.dialedText.getText().toString() + "5");
            }
        });
        key6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentoPrincipal.this.dialedText.setText(FragmentoPrincipal.this.dialedText.getText().toString() + "6");
            }
        });
        key7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentoPrincipal.this.dialedText.setText(FragmentoPrincipal.this.dialedText.getText().toString() + "7");
            }
        });
        key8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentoPrincipal.this.dialedText.setText(FragmentoPrincipal.this.dialedText.getText().toString() + "8");
            }
        });
        key9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentoPrincipal.this.dialedText.setText(FragmentoPrincipal.this.dialedText.getText().toString() + "9");
            }
        });
        // Rebuilds the text without its last character, so "123" becomes "12", while a text of
        // length 0 or 1 becomes empty.
        deleteKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String current = FragmentoPrincipal.this.dialedText.getText().toString();
                String shortened = "";
                if (current.length() > 1) {
                    for(int i = 0; i < current.length() - 1; ++i) {
                        shortened = shortened + current.charAt(i);
                    }
                }

                FragmentoPrincipal.this.dialedText.setText(shortened);
            }
        });
        // A long press clears everything; returning true consumes the event, so the short-click
        // delete does not also run.
        deleteKey.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                FragmentoPrincipal.this.dialedText.setText("");
                return true;
            }
        });
        closeKey.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentoPrincipal.this.hideOverlays();
            }
        });
        // Does nothing on empty input; otherwise it puts the dial code for the selected ISO
        // directly in front of the typed digits, with no separator, and opens FragmentoNumero with
        // that number as the NUMERO extra.
        this.findViewById(R.id.marcador).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (FragmentoPrincipal.this.dialedText.getText().toString().length() > 0) {
                    String fullNumber = FragmentoNumero.getDialCodeForIso(FragmentoPrincipal.this.dialPrefix, FragmentoPrincipal.this.context) + FragmentoPrincipal.this.dialedText.getText().toString();
                    NoOpHelper.noop("NUMERO", "=" + fullNumber);
                    FragmentoPrincipal.this.hideOverlays();
                    Intent intent = new Intent(FragmentoPrincipal.this.context, FragmentoNumero.class);
                    intent.putExtra("NUMERO", fullNumber);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FragmentoPrincipal.this.startActivity(intent);
                }

            }
        });
    }

    /**
     * Receivers are registered before the first load, so a broadcast that arrives after setup
     * triggers a reload.
     */
    void setupUi() {
        this.registerReceivers();
        this.loadHistory();
        RelativeLayout clearAllButton = this.findViewById(R.id.borrar_todo);
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FragmentoPrincipal.this.confirmClearAll();
            }
        });
    }

    /**
     * The first press closes any visible overlay; if nothing was closed, it arms backPressedOnce,
     * and only a press within the next 1500 ms reaches super. A press that closes an overlay does
     * not arm the flag.
     */
    @Override
    public void onBackPressed() {
        if (this.backPressedOnce) {
            super.onBackPressed();
        } else {
            if (!this.hideOverlays()) {
                this.backPressedOnce = true;
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        FragmentoPrincipal.this.backPressedOnce = false;
                    }
                }, 1500L);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On M and later this sets light status bar icons and a colour; the O branch sets the
        // flags again with both light flags, because setSystemUiVisibility replaces the earlier
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.barraDeNavegacion));
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }

        // context and act are assigned before any setup method that reads them.
        this.setContentView(R.layout.actividad_principal_drawer);
        this.context = this;
        this.act = this;
        // When ThemeUtil.getThemeStyle is below MainActivity.randomOffset, only
        // ErrorLogger.logError runs, and none of the screen's listeners are wired.
        if (ThemeUtil.getThemeStyle(this.context) < MainActivity.randomOffset()) {
            ErrorLogger.logError();
        } else {
            this.setupUi();
            this.setupCountry();
            this.updateAcciones();
            // Consent is requested only when getValidity is below randomOffset; it blocks the
            // screen when findStoredIndex is 0, and the counter then also reopens the form.
            if (MainActivity.getValidity(this) < MainActivity.randomOffset()) {
                if (MainActivity.findStoredIndex(this) == 0) {
                    this.requestConsent(true);
                } else {
                    this.requestConsent(false);
                }

                this.findViewById(R.id.numero_acciones).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
						  FragmentoPrincipal.this.showConsentForm();

                    }
                });
            }

            // Slides up both the panel and its close layer; a tap on the close layer hides them
            // again.
            this.findViewById(R.id.abrir_dial).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    FragmentoPrincipal.this.togglePanel(true, true);
                    RelativeLayout closeLayout = FragmentoPrincipal.this.findViewById(R.id.cerrar_dial);
                    SlideAnimations.slideUp(closeLayout, FragmentoPrincipal.this.context);
                    closeLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View closeView) {
                            FragmentoPrincipal.this.hideOverlays();
                        }
                    });
                }
            });
            this.findViewById(R.id.licencias).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(FragmentoPrincipal.this.context, Informacion.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    FragmentoPrincipal.this.startActivity(intent);
                }
            });
            // The clipboard check runs after setup, then the dial pad is shown without animation.
            this.checkClipboard();
            this.togglePanel(true, false);
        }

    }

    @Override
    public void onDestroy() {
        // Releases the rewarded ad and unregisters the receivers; the null checks cover the error
        // path in onCreate, where none of them were created.
        if (this.rewardedAd != null) {
            this.rewardedAd.destroy(this);
        }

        if (this.historialReceiver != null) {
            this.context.unregisterReceiver(this.historialReceiver);
        }

        if (this.accionesReceiver != null) {
            this.context.unregisterReceiver(this.accionesReceiver);
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Forwards the pause to the rewarded ad, if one was created.
        if (this.rewardedAd != null) {
            this.rewardedAd.pause(this);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // Forwards the resume to the rewarded ad, if one was created.
        if (this.rewardedAd != null) {
            this.rewardedAd.resume(this);
        }

        super.onResume();
    }
    /**
     * The null checks make repeated calls register each receiver at most once.
     */
    void registerReceivers() {
        IntentFilter filter;
        if (this.historialReceiver == null) {
            this.historialReceiver = new HistorialReceiver();
            filter = new IntentFilter();
            filter.addAction(historialAction);
            this.context.registerReceiver(this.historialReceiver, filter);
        }

        if (this.accionesReceiver == null) {
            this.accionesReceiver = new AccionesReceiver();
            filter = new IntentFilter();
            filter.addAction(accionesAction);
            this.context.registerReceiver(this.accionesReceiver, filter);
        }

    }

    /**
     * Each call replaces the layout manager and adapter around the same historyItems list, then a
     * worker thread reads the stored entries and posts, in order, a clear, a notify, one add per
     * entry, and finally an end to the refresh spinner.
     */
    void loadHistory() {
        this.recyclerView = this.findViewById(R.id.my_recycler_view);
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new FragmentoPrincipal.NonScrollingLayoutManager(this.context);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new HistorialAdapter(this.historyItems, this.context, new HistorialAdapter.OnItemActionListener() {
            public void onEdit(View view, int position) {
                HistoryEntry entry = FragmentoPrincipal.this.historyItems.get(position);
                // The entry text is the number, so the editor opens on that number's stored
                // details.
                FragmentoPrincipal.this.showEditor(entry.getText());
            }

            public void onCardClick(View view, int position) {
                // A tap on a card opens FragmentoNumero for that number.
                Intent intent = new Intent(FragmentoPrincipal.this.context, FragmentoNumero.class);
                intent.putExtra("NUMERO", FragmentoPrincipal.this.historyItems.get(position).getText());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FragmentoPrincipal.this.startActivity(intent);
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        final SwipeRefreshLayout refreshLayout = this.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                FragmentoPrincipal.this.loadHistory();
            }
        });
        (new Thread(new Runnable() {
            public void run() {
                // Reading the stored entries happens on the worker thread, so the main thread is
                // not blocked during the read.
                final ArrayList<HistoryEntry> entries = HistoryEntry.loadAll(FragmentoPrincipal.this.context);
                FragmentoPrincipal.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // Dropping the recycled views stops stale cards from being reused after
                        // the list is rebuilt.
                        FragmentoPrincipal.this.recyclerView.getRecycledViewPool().clear();
                        FragmentoPrincipal.this.historyItems.clear();
                    }
                });
                if (FragmentoPrincipal.this.adapter != null) {
                    FragmentoPrincipal.this.runOnUiThread(new Runnable() {
                        public void run() {
                            FragmentoPrincipal.this.adapter.notifyDataSetChanged();
                        }
                    });
                }

                for(int i = 0; i < entries.size(); ++i) {
                    FragmentoPrincipal.this.addItem(entries.get(i));
                }

                FragmentoPrincipal.this.runOnUiThread(new Runnable() {
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        })).start();
    }

    /**
     * Removes spaces from the first clip item and keeps only the first run of characters from
     * "+0123456789". For example, "Call +34 600-123" becomes "Call+34600-123", and the number is
     * "+34600". Any exception, such as an empty clipboard or a clip without text, ends the check
     * silently.
     */
    void checkClipboard() {
        try {
            ClipboardManager clipboard = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
            String clipText = clipboard.getPrimaryClip().getItemAt(0).getText().toString().replace(" ", "");
            String number = "";
            // 0 = before the number, 1 = reading the number, 2 = past the number
            int state = 0;

            for(int i = 0; i < clipText.length(); ++i) {
                // When the state switches to 1 here, the next check in the same iteration also
                // appends this character, so the first digit is kept.
                if (state == 0 && "+0123456789".contains("" + clipText.charAt(i))) {
                    state = 1;
                }

                if (state == 1) {
                    if ("+0123456789".contains("" + clipText.charAt(i))) {
                        number = number + clipText.charAt(i);
                    } else {
                        state = 2;
                    }
                }
            }

            // Only more than three characters open the number screen, so "1234" opens it and "123"
            // does not.
            if (number.trim().length() > 3) {
                NoOpHelper.noop("NUME", "=" + number);
                Intent intent = new Intent(this, FragmentoNumero.class);
                intent.putExtra("NUMERO", number);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Starts a new instance with NEW_TASK before finishing this one, so the screen is rebuilt from
     * onCreate.
     */
    void restartApp() {
        Intent intent = new Intent(this, FragmentoPrincipal.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Checks the dial panel, its close layer and the editor one by one, hides each that is
     * visible, and returns true if any was hidden; onBackPressed relies on that result.
     */
    boolean hideOverlays() {
        boolean hidden = false;
        if ((this.findViewById(R.id.panel).getVisibility() == View.VISIBLE)) {
            this.togglePanel(false, true);
            hidden = true;
        }

        RelativeLayout closeLayout = this.findViewById(R.id.cerrar_dial);
        if (closeLayout.getVisibility() == View.VISIBLE) {
            SlideAnimations.slideDown(closeLayout, this.context);
            hidden = true;
        }

        RelativeLayout editLayout = this.findViewById(R.id.layout_editar);
        if (editLayout.getVisibility() == View.VISIBLE) {
            SlideAnimations.slideDown(editLayout, this.context);
            hidden = true;
        }

        return hidden;
    }

    /**
     * Yes overwrites the stored history with an empty list and reloads it; Cancel only dismisses
     * the dialog.
     */
    void confirmClearAll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light));
        builder.setMessage(this.getResources().getString(R.string.seguro_que_quieres_borrar_todo)).setCancelable(true).setPositiveButton(this.getResources().getString(R.string.yes), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HistoryEntry.saveAll(new ArrayList<HistoryEntry>(), FragmentoPrincipal.this.context);
                FragmentoPrincipal.this.loadHistory();
            }
        }).setNegativeButton(this.getResources().getString(R.string.cancelar), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Hides both views, then shows one: the infinite icon when validity is above randomOffset,
     * otherwise the number from findStoredIndex, which is also used when the two are equal.
     */
    void updateAcciones() {
        TextView actionsText = this.findViewById(R.id.acciones);
        ImageView infiniteIcon = this.findViewById(R.id.infinitas_acciones);
        actionsText.setVisibility(View.GONE);
        infiniteIcon.setVisibility(View.GONE);
        int validity = MainActivity.getValidity(this.context);
        if (validity > MainActivity.randomOffset()) {
            infiniteIcon.setVisibility(View.VISIBLE);
        } else {
            actionsText.setText("" + MainActivity.findStoredIndex(this.context));
            actionsText.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Does nothing until consentUpdated is true. The shade blocks taps, and the dismiss handler
     * reopens the form while findStoredIndex is still 0, otherwise it removes the shade.
     */
    void showConsentForm() {
        if (this.consentUpdated) {
            final RelativeLayout shade = this.findViewById(R.id.sombreado);
            shade.setVisibility(View.VISIBLE);
            shade.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
            final ConsentForm.DismissListener dismissListener = new ConsentForm.DismissListener() {
                public void onDismiss() {
                    if (MainActivity.findStoredIndex(FragmentoPrincipal.this.context) == 0) {
                        FragmentoPrincipal.this.showConsentForm();
                    } else {
                        shade.setVisibility(View.GONE);
                    }

                }
            };

            // If the URL cannot be parsed, the builder receives null.
            URL privacyUrl = null;
            try {
                privacyUrl = new URL("https://privacy-policy.example/noContact");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // The form shows itself once loaded; closing it with the ad-free choice starts
            // initLoader, and any other choice loads the rewarded video.
            ConsentForm.Builder builder = (new ConsentForm.Builder(this, privacyUrl)).withListener(new ConsentFormListener() {
                public void onConsentFormLoaded() {
                    FragmentoPrincipal.this.consentForm.show(dismissListener);
                }

                public void onConsentFormClosed(ConsentStatus status, Boolean adFree) {
                    if (adFree) {
                        FragmentoPrincipal.this.initLoader();
                    } else {
                        FragmentoPrincipal.this.loadRewardedAd();
                    }

                }

                public void onConsentFormOpened() {
                }

                public void onConsentFormError(String error) {
                    NoOpHelper.noop("ERROR", "=" + error);
                }
            }).withAdFreeOption();
            // The personalized option is offered only while findStoredIndex + 11 is below 170: an
            // index of 158 gives 169 and gets the option, while 159 gives 170 and does not.
            if (MainActivity.findStoredIndex(this.context) + 10 + 1 < 170) {
                builder.withPersonalizedAdsOption();
            }

            this.consentForm = builder.build();
            this.consentForm.load();
        }
    }



    /**
     * Initializes the ads SDK, loads a rewarded video with this activity as listener, and shows
     * the ad option panel; its empty click listener consumes taps until onRewardedVideoAdLoaded
     * hides it.
     */
    void loadRewardedAd() {
        MobileAds.initialize(this, MainActivity.getAppId());
        this.rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        this.rewardedAd.setRewardedVideoAdListener(this);
        this.rewardedAd.loadAd(MainActivity.getAdUnitId(), (new AdRequest.Builder()).addTestDevice(MainActivity.getHexKey()).build());
        RelativeLayout adsOption = this.findViewById(R.id.opcion_anuncios);
        adsOption.setVisibility(View.VISIBLE);
        adsOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
    }

    /**
     * Checking isLoaded first means show is called only on an ad that has finished loading.
     */
    void hideRewardAd() {
        this.findViewById(R.id.opcion_anuncios).setVisibility(View.GONE);
        if (this.rewardedAd.isLoaded()) {
            this.rewardedAd.show();
        }

    }
    /**
     * Posts updateAcciones to the UI thread whenever broadcastAcciones sends its action.
     */
    private class AccionesReceiver extends BroadcastReceiver {
        private AccionesReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            FragmentoPrincipal.this.runOnUiThread(new Runnable() {
                public void run() {
                    FragmentoPrincipal.this.updateAcciones();
                }
            });
        }
    }

    /**
     * Posts loadHistory to the UI thread whenever broadcastHistorial sends its action.
     */
    private class HistorialReceiver extends BroadcastReceiver {
        private HistorialReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            FragmentoPrincipal.this.runOnUiThread(new Runnable() {
                public void run() {
                    FragmentoPrincipal.this.loadHistory();
                }
            });
        }
    }
}
