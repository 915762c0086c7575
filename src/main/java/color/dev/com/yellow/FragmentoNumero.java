/*
 * Shows a phone number that arrived by intent, works out its country from the dial code, and runs
 * a call, save, message or share action on it. The number comes from a "tel:" data URI, a "NUMERO"
 * extra, or the first run of digits in shared text. onCreate waits 500 ms on a background thread,
 * then on the UI thread normalises phoneNumber, wires the buttons and calls setupFlag. setupFlag
 * turns the number into a dial code, then an ISO code and a flag, and keeps only the local part.
 * The fields phoneNumber, selectedIso, dialingIso and actionType carry state between setupFlag,
 * the country spinner, performAction and runPendingAction, which rebuilds the full number and
 * records it with HistoryEntry.add. The static lookups all read the R.array.CountryCodes entries
 * as "dialcode,iso" pairs.
 */
package color.dev.com.yellow;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class FragmentoNumero extends AppCompatActivity {

    /**
     * Flag drawables paired with upper-case ISO codes, in the order the country spinner lists
     * them. Entry 0 is also the fallback that findCountryByIso returns, so reordering the array
     * changes which flag an unknown country gets.
     */
    public static FragmentoNumero.CountryFlag[] countries =
            new FragmentoNumero.CountryFlag[]{
                    new FragmentoNumero.CountryFlag(R.drawable.af, "AF"),
                    new FragmentoNumero.CountryFlag(R.drawable.al, "AL"),
                    new FragmentoNumero.CountryFlag(R.drawable.dz, "DZ"),
                    new FragmentoNumero.CountryFlag(R.drawable.ad, "AD"),
                    new FragmentoNumero.CountryFlag(R.drawable.ao, "AO"),
                    new FragmentoNumero.CountryFlag(R.drawable.aq, "AQ"),
                    new FragmentoNumero.CountryFlag(R.drawable.ar, "AR"),
                    new FragmentoNumero.CountryFlag(R.drawable.am, "AM"),
                    new FragmentoNumero.CountryFlag(R.drawable.aw, "AW"),
                    new FragmentoNumero.CountryFlag(R.drawable.au, "AU"),
                    new FragmentoNumero.CountryFlag(R.drawable.at, "AT"),
                    new FragmentoNumero.CountryFlag(R.drawable.az, "AZ"),
                    new FragmentoNumero.CountryFlag(R.drawable.bh, "BH"),
                    new FragmentoNumero.CountryFlag(R.drawable.bd, "BD"),
                    new FragmentoNumero.CountryFlag(R.drawable.by, "BY"),
                    new FragmentoNumero.CountryFlag(R.drawable.be, "BE"),
                    new FragmentoNumero.CountryFlag(R.drawable.bz, "BZ"),
                    new FragmentoNumero.CountryFlag(R.drawable.bj, "BJ"),
                    new FragmentoNumero.CountryFlag(R.drawable.bt, "BT"),
                    new FragmentoNumero.CountryFlag(R.drawable.bo, "BO"),
                    new FragmentoNumero.CountryFlag(R.drawable.ba, "BA"),
                    new FragmentoNumero.CountryFlag(R.drawable.bw, "BW"),
                    new FragmentoNumero.CountryFlag(R.drawable.br, "BR"),
                    new FragmentoNumero.CountryFlag(R.drawable.bn, "BN"),
                    new FragmentoNumero.CountryFlag(R.drawable.bg, "BG"),
                    new FragmentoNumero.CountryFlag(R.drawable.bf, "BF"),
                    new FragmentoNumero.CountryFlag(R.drawable.mm, "MM"),
                    new FragmentoNumero.CountryFlag(R.drawable.bi, "BI"),
                    new FragmentoNumero.CountryFlag(R.drawable.kh, "KH"),
                    new FragmentoNumero.CountryFlag(R.drawable.cm, "CM"),
                    new FragmentoNumero.CountryFlag(R.drawable.ca, "CA"),
                    new FragmentoNumero.CountryFlag(R.drawable.cv, "CV"),
                    new FragmentoNumero.CountryFlag(R.drawable.cf, "CF"),
                    new FragmentoNumero.CountryFlag(R.drawable.td, "TD"),
                    new FragmentoNumero.CountryFlag(R.drawable.cl, "CL"),
                    new FragmentoNumero.CountryFlag(R.drawable.cn, "CN"),
                    new FragmentoNumero.CountryFlag(R.drawable.cx, "CX"),
                    new FragmentoNumero.CountryFlag(R.drawable.cc, "CC"),
                    new FragmentoNumero.CountryFlag(R.drawable.co, "CO"),
                    new FragmentoNumero.CountryFlag(R.drawable.km, "KM"),
                    new FragmentoNumero.CountryFlag(R.drawable.cg, "CG"),
                    new FragmentoNumero.CountryFlag(R.drawable.cd, "CD"),
                    new FragmentoNumero.CountryFlag(R.drawable.ck, "CK"),
                    new FragmentoNumero.CountryFlag(R.drawable.cr, "CR"),
                    new FragmentoNumero.CountryFlag(R.drawable.hr, "HR"),
                    new FragmentoNumero.CountryFlag(R.drawable.cu, "CU"),
                    new FragmentoNumero.CountryFlag(R.drawable.cy, "CY"),
                    new FragmentoNumero.CountryFlag(R.drawable.cz, "CZ"),
                    new FragmentoNumero.CountryFlag(R.drawable.dk, "DK"),
                    new FragmentoNumero.CountryFlag(R.drawable.dj, "DJ"),
                    new FragmentoNumero.CountryFlag(R.drawable.tl, "TL"),
                    new FragmentoNumero.CountryFlag(R.drawable.ec, "EC"),
                    new FragmentoNumero.CountryFlag(R.drawable.eg, "EG"),
                    new FragmentoNumero.CountryFlag(R.drawable.sv, "SV"),
                    new FragmentoNumero.CountryFlag(R.drawable.gq, "GQ"),
                    new FragmentoNumero.CountryFlag(R.drawable.er, "ER"),
                    new FragmentoNumero.CountryFlag(R.drawable.ee, "EE"),
                    new FragmentoNumero.CountryFlag(R.drawable.et, "ET"),
                    new FragmentoNumero.CountryFlag(R.drawable.fk, "FK"),
                    new FragmentoNumero.CountryFlag(R.drawable.fo, "FO"),
                    new FragmentoNumero.CountryFlag(R.drawable.fj, "FJ"),
                    new FragmentoNumero.CountryFlag(R.drawable.fi, "FI"),
                    new FragmentoNumero.CountryFlag(R.drawable.fr, "FR"),
                    new FragmentoNumero.CountryFlag(R.drawable.pf, "PF"),
                    new FragmentoNumero.CountryFlag(R.drawable.ga, "GA"),
                    new FragmentoNumero.CountryFlag(R.drawable.gm, "GM"),
                    new FragmentoNumero.CountryFlag(R.drawable.ge, "GE"),
                    new FragmentoNumero.CountryFlag(R.drawable.de, "DE"),
                    new FragmentoNumero.CountryFlag(R.drawable.gh, "GH"),
                    new FragmentoNumero.CountryFlag(R.drawable.gi, "GI"),
                    new FragmentoNumero.CountryFlag(R.drawable.gr, "GR"),
                    new FragmentoNumero.CountryFlag(R.drawable.gl, "GL"),
                    new FragmentoNumero.CountryFlag(R.drawable.gt, "GT"),
                    new FragmentoNumero.CountryFlag(R.drawable.gn, "GN"),
                    new FragmentoNumero.CountryFlag(R.drawable.gw, "GW"),
                    new FragmentoNumero.CountryFlag(R.drawable.gy, "GY"),
                    new FragmentoNumero.CountryFlag(R.drawable.ht, "HT"),
                    new FragmentoNumero.CountryFlag(R.drawable.hn, "HN"),
                    new FragmentoNumero.CountryFlag(R.drawable.hk, "HK"),
                    new FragmentoNumero.CountryFlag(R.drawable.hu, "HU"),
                    new FragmentoNumero.CountryFlag(R.drawable.in, "IN"),
                    new FragmentoNumero.CountryFlag(R.drawable.id, "ID"),
                    new FragmentoNumero.CountryFlag(R.drawable.ir, "IR"),
                    new FragmentoNumero.CountryFlag(R.drawable.iq, "IQ"),
                    new FragmentoNumero.CountryFlag(R.drawable.ie, "IE"),
                    new FragmentoNumero.CountryFlag(R.drawable.im, "IM"),
                    new FragmentoNumero.CountryFlag(R.drawable.il, "IL"),
                    new FragmentoNumero.CountryFlag(R.drawable.it, "IT"),
                    new FragmentoNumero.CountryFlag(R.drawable.ci, "CI"),
                    new FragmentoNumero.CountryFlag(R.drawable.jp, "JP"),
                    new FragmentoNumero.CountryFlag(R.drawable.jo, "JO"),
                    new FragmentoNumero.CountryFlag(R.drawable.kz, "KZ"),
                    new FragmentoNumero.CountryFlag(R.drawable.ke, "KE"),
                    new FragmentoNumero.CountryFlag(R.drawable.ki, "KI"),
                    new FragmentoNumero.CountryFlag(R.drawable.kw, "KW"),
                    new FragmentoNumero.CountryFlag(R.drawable.kg, "KG"),
                    new FragmentoNumero.CountryFlag(R.drawable.la, "LA"),
                    new FragmentoNumero.CountryFlag(R.drawable.lv, "LV"),
                    new FragmentoNumero.CountryFlag(R.drawable.lb, "LB"),
                    new FragmentoNumero.CountryFlag(R.drawable.ls, "LS"),
                    new FragmentoNumero.CountryFlag(R.drawable.lr, "LR"),
                    new FragmentoNumero.CountryFlag(R.drawable.ly, "LY"),
                    new FragmentoNumero.CountryFlag(R.drawable.li, "LI"),
                    new FragmentoNumero.CountryFlag(R.drawable.lt, "LT"),
                    new FragmentoNumero.CountryFlag(R.drawable.lu, "LU"),
                    new FragmentoNumero.CountryFlag(R.drawable.mo, "MO"),
                    new FragmentoNumero.CountryFlag(R.drawable.mk, "MK"),
                    new FragmentoNumero.CountryFlag(R.drawable.mg, "MG"),
                    new FragmentoNumero.CountryFlag(R.drawable.mw, "MW"),
                    new FragmentoNumero.CountryFlag(R.drawable.my, "MY"),
                    new FragmentoNumero.CountryFlag(R.drawable.mv, "MV"),
                    new FragmentoNumero.CountryFlag(R.drawable.ml, "ML"),
                    new FragmentoNumero.CountryFlag(R.drawable.mt, "MT"),
                    new FragmentoNumero.CountryFlag(R.drawable.mh, "MH"),
                    new FragmentoNumero.CountryFlag(R.drawable.mr, "MR"),
                    new FragmentoNumero.CountryFlag(R.drawable.mu, "MU"),
                    new FragmentoNumero.CountryFlag(R.drawable.yt, "YT"),
                    new FragmentoNumero.CountryFlag(R.drawable.mx, "MX"),
                    new FragmentoNumero.CountryFlag(R.drawable.fm, "FM"),
                    new FragmentoNumero.CountryFlag(R.drawable.md, "MD"),
                    new FragmentoNumero.CountryFlag(R.drawable.mc, "MC"),
                    new FragmentoNumero.CountryFlag(R.drawable.mn, "MN"),
                    new FragmentoNumero.CountryFlag(R.drawable.me, "ME"),
                    new FragmentoNumero.CountryFlag(R.drawable.ma, "MA"),
                    new FragmentoNumero.CountryFlag(R.drawable.mz, "MZ"),
                    new FragmentoNumero.CountryFlag(R.drawable.na, "NA"),
                    new FragmentoNumero.CountryFlag(R.drawable.nr, "NR"),
                    new FragmentoNumero.CountryFlag(R.drawable.np, "NP"),
                    new FragmentoNumero.CountryFlag(R.drawable.nl, "NL"),
                    new FragmentoNumero.CountryFlag(R.drawable.an, "AN"),
                    new FragmentoNumero.CountryFlag(R.drawable.nc, "NC"),
                    new FragmentoNumero.CountryFlag(R.drawable.nz, "NZ"),
                    new FragmentoNumero.CountryFlag(R.drawable.ni, "NI"),
                    new FragmentoNumero.CountryFlag(R.drawable.ne, "NE"),
                    new FragmentoNumero.CountryFlag(R.drawable.ng, "NG"),
                    new FragmentoNumero.CountryFlag(R.drawable.nu, "NU"),
                    new FragmentoNumero.CountryFlag(R.drawable.kp, "KP"),
                    new FragmentoNumero.CountryFlag(R.drawable.no, "NO"),
                    new FragmentoNumero.CountryFlag(R.drawable.om, "OM"),
                    new FragmentoNumero.CountryFlag(R.drawable.pk, "PK"),
                    new FragmentoNumero.CountryFlag(R.drawable.pw, "PW"),
                    new FragmentoNumero.CountryFlag(R.drawable.pa, "PA"),
                    new FragmentoNumero.CountryFlag(R.drawable.pg, "PG"),
                    new FragmentoNumero.CountryFlag(R.drawable.py, "PY"),
                    new FragmentoNumero.CountryFlag(R.drawable.pe, "PE"),
                    new FragmentoNumero.CountryFlag(R.drawable.ph, "PH"),
                    new FragmentoNumero.CountryFlag(R.drawable.pn, "PN"),
                    new FragmentoNumero.CountryFlag(R.drawable.pl, "PL"),
                    new FragmentoNumero.CountryFlag(R.drawable.pt, "PT"),
                    new FragmentoNumero.CountryFlag(R.drawable.pr, "PR"),
                    new FragmentoNumero.CountryFlag(R.drawable.qa, "QA"),
                    new FragmentoNumero.CountryFlag(R.drawable.ro, "RO"),
                    new FragmentoNumero.CountryFlag(R.drawable.ru, "RU"),
                    new FragmentoNumero.CountryFlag(R.drawable.rw, "RW"),
                    new FragmentoNumero.CountryFlag(R.drawable.bl, "BL"),
                    new FragmentoNumero.CountryFlag(R.drawable.ws, "WS"),
                    new FragmentoNumero.CountryFlag(R.drawable.sm, "SM"),
                    new FragmentoNumero.CountryFlag(R.drawable.st, "ST"),
                    new FragmentoNumero.CountryFlag(R.drawable.sa, "SA"),
                    new FragmentoNumero.CountryFlag(R.drawable.sn, "SN"),
                    new FragmentoNumero.CountryFlag(R.drawable.rs, "RS"),
                    new FragmentoNumero.CountryFlag(R.drawable.sc, "SC"),
                    new FragmentoNumero.CountryFlag(R.drawable.sl, "SL"),
                    new FragmentoNumero.CountryFlag(R.drawable.sg, "SG"),
                    new FragmentoNumero.CountryFlag(R.drawable.sk, "SK"),
                    new FragmentoNumero.CountryFlag(R.drawable.si, "SI"),
                    new FragmentoNumero.CountryFlag(R.drawable.sb, "SB"),
                    new FragmentoNumero.CountryFlag(R.drawable.so, "SO"),
                    new FragmentoNumero.CountryFlag(R.drawable.za, "ZA"),
                    new FragmentoNumero.CountryFlag(R.drawable.kr, "KR"),
                    new FragmentoNumero.CountryFlag(R.drawable.es, "ES"),
                    new FragmentoNumero.CountryFlag(R.drawable.lk, "LK"),
                    new FragmentoNumero.CountryFlag(R.drawable.sh, "SH"),
                    new FragmentoNumero.CountryFlag(R.drawable.pm, "PM"),
                    new FragmentoNumero.CountryFlag(R.drawable.sd, "SD"),
                    new FragmentoNumero.CountryFlag(R.drawable.sr, "SR"),
                    new FragmentoNumero.CountryFlag(R.drawable.sz, "SZ"),
                    new FragmentoNumero.CountryFlag(R.drawable.se, "SE"),
                    new FragmentoNumero.CountryFlag(R.drawable.ch, "CH"),
                    new FragmentoNumero.CountryFlag(R.drawable.sy, "SY"),
                    new FragmentoNumero.CountryFlag(R.drawable.tw, "TW"),
                    new FragmentoNumero.CountryFlag(R.drawable.tj, "TJ"),
                    new FragmentoNumero.CountryFlag(R.drawable.tz, "TZ"),
                    new FragmentoNumero.CountryFlag(R.drawable.th, "TH"),
                    new FragmentoNumero.CountryFlag(R.drawable.tg, "TG"),
                    new FragmentoNumero.CountryFlag(R.drawable.tk, "TK"),
                    new FragmentoNumero.CountryFlag(R.drawable.to, "TO"),
                    new FragmentoNumero.CountryFlag(R.drawable.tn, "TN"),
                    new FragmentoNumero.CountryFlag(R.drawable.tr, "TR"),
                    new FragmentoNumero.CountryFlag(R.drawable.tm, "TM"),
                    new FragmentoNumero.CountryFlag(R.drawable.tv, "TV"),
                    new FragmentoNumero.CountryFlag(R.drawable.ae, "AE"),
                    new FragmentoNumero.CountryFlag(R.drawable.ug, "UG"),
                    new FragmentoNumero.CountryFlag(R.drawable.gb, "GB"),
                    new FragmentoNumero.CountryFlag(R.drawable.ua, "UA"),
                    new FragmentoNumero.CountryFlag(R.drawable.uy, "UY"),
                    new FragmentoNumero.CountryFlag(R.drawable.us, "US"),
                    new FragmentoNumero.CountryFlag(R.drawable.uz, "UZ"),
                    new FragmentoNumero.CountryFlag(R.drawable.vu, "VU"),
                    new FragmentoNumero.CountryFlag(R.drawable.va, "VA"),
                    new FragmentoNumero.CountryFlag(R.drawable.ve, "VE"),
                    new FragmentoNumero.CountryFlag(R.drawable.vn, "VN"),
                    new FragmentoNumero.CountryFlag(R.drawable.wf, "WF"),
                    new FragmentoNumero.CountryFlag(R.drawable.ye, "YE"),
                    new FragmentoNumero.CountryFlag(R.drawable.zm, "ZM"),
                    new FragmentoNumero.CountryFlag(R.drawable.zw, "ZW"),
            };
    /**
     * Set to this in onCreate and used by performAction when it calls MainActivity.verify and
     * FragmentoPrincipal.launch.
     */
    Context context;
    /**
     * Holds the normalised incoming number until setupFlag runs. After that it holds only the
     * local part, with the dial code removed, and getFullNumber adds a prefix back from
     * selectedIso.
     */
    String phoneNumber;
    int selectedIndex = -1;
    /**
     * Rebuilt on every showCountrySpinner call. The item-selected listener indexes it by spinner
     * position, so it must hold the same items, in the same order, as the adapter it was given to.
     */
    ArrayList<FragmentoNumero.CountryFlag> flagList = new ArrayList<CountryFlag>();
    TextView numberView;
    Spinner countrySpinner;
    /**
     * selectedIso chooses the prefix for getFullNumber, while dialingIso chooses the prefix and
     * country that runPendingAction records. setupFlag can leave the two different: if the
     * looked-up ISO is missing from countries, selectedIso gets entry 0's code and dialingIso
     * keeps the looked-up one. Picking a country in the spinner sets both to the same value.
     */
    String selectedIso = "";
    String dialingIso = "";

    /**
     * Written by performAction and read later by runPendingAction, once verification calls back.
     * The initial 0 matches none of the four constants, so with it only the history entry is
     * written.
     */
    int actionType = 0;
    int ACTION_CALL = 1;
    int ACTION_SAVE = 2;
    int ACTION_WHATSAPP = 3;
    int ACTION_SHARE = 4;

    /**
     * Linear, case-insensitive scan of countries. An ISO code that is unknown, empty or null
     * matches nothing, because equalsIgnoreCase(null) is false, so the result is never null: it
     * falls back to countries[0].
     */
    static FragmentoNumero.CountryFlag findCountryByIso(String isoCode) {
        for (int i = 0; i < countries.length; i++) {
            if (countries[i].isoCode.equalsIgnoreCase(isoCode)) {
                return countries[i];
            }
        }
        return countries[0];
    }

    /**
     * Upper-cases the SIM country ISO and returns the first CountryCodes entry whose second field
     * matches it, as "+code " with a trailing space. For example, SIM "es" with an entry "34,ES"
     * gives "+34 ". With no match the result is "+ ". Callers strip the plus sign and the space as
     * needed.
     */
    public static String getSimDialCode(Context context) {
        String simIso = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase();
        String[] entries = context.getResources().getStringArray(R.array.CountryCodes);
        String res = "";
        for (int i = 0; i < entries.length; i++) {
            String[] fields = entries[i].split(",");

            // Each entry is split on commas: fields[0] is the dial code and fields[1] is the country
            // code.
            // An entry without a comma would throw here.
            if (fields[1].trim().equals(simIso.trim())) {
                res = fields[0];
                break;
            }
        }
        return "+" + res + " ";
    }

    static String getDialCode(String number, Context context) {
        String formattedNumber = formatPhoneNumber(number, context);
        String ret = "";
        // Takes the dial code from the number itself only when it has a '+' and formatting
        // succeeded. The code is the text before the first space of the formatted result, so "+34
        // 612 34 56 78" gives "+34", and then "34" once the plus is removed. Any other number
        // takes the SIM's dial code, with its space removed. Either way the returned string holds
        // no '+'.
        if (formattedNumber != null && number.contains("+")) {
            ret = formattedNumber.split(" ")[0];
        } else {
            ret = getSimDialCode(context);
            ret = ret.replace(" ", "");
        }
        ret = ret.replace("+", "");
        return ret;
    }

    /**
     * For numbers with a '+', returns everything after the first space of the formatted number, so
     * "+34 612 34 56 78" becomes "612 34 56 78", separators included. It returns "" when
     * formatting gives null. A number without '+' comes back unchanged, which is why the second
     * call in showCountrySpinner leaves an already stripped number as it is.
     */
    static String stripDialCode(String number, Context context) {
        String ret = "";
        if (number.contains("+")) {
            String formattedNumber = formatPhoneNumber(number, context);
            if (formattedNumber == null) {
                return "";
            }
            boolean readNumbers = false;
            for (int i = 0; i < formattedNumber.length(); i++) {
                // Only the first space flips readNumbers, and that space is not copied. Later
                // spaces and other separators are copied as they are.
                if (!readNumbers && ("" + formattedNumber.charAt(i)).contains(" ")) {
                    readNumbers = true;
                } else if (readNumbers) {
                    ret += formattedNumber.charAt(i);
                }
            }
        } else {
            ret = number;
        }
        return ret;
    }

    /**
     * Compares the trimmed dial field exactly with the argument, which must carry no '+' or
     * spaces, as getDialCode provides. When several entries share a code, the earliest in the
     * array wins. When none matches, the SIM's ISO is used instead.
     */
    static String getIsoForDialCode(String dialingCode, Context context) {
        String[] entries = context.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < entries.length; i++) {
            String[] fields = entries[i].split(",");

            if (fields[0].trim().equals(dialingCode)) {
                return fields[1].toUpperCase();
            }
        }
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase();
    }

    /**
     * Returns the first matching entry's dial code as "+code ", with a trailing space, or "+ "
     * when the ISO is not listed. getFullNumber adds another plus and a space around this and then
     * collapses the doubled plus.
     */
    public static String getDialCodeForIso(String countryCode, Context context) {
        String dialCode = "";
        String[] entries = context.getResources().getStringArray(R.array.CountryCodes);
        for (int i = 0; i < entries.length; i++) {
            String[] fields = entries[i].split(",");

            if (fields[1].trim().equalsIgnoreCase(countryCode)) {
                dialCode = fields[0];
                break;
            }
        }
        return "+" + dialCode + " ";
    }

    /**
     * Removes '+' and spaces, then the remaining separators through stripSeparators, and uses the
     * digits plus a fixed suffix as the "jid" extra. The intent names an explicit package and
     * component and adds FLAG_ACTIVITY_NEW_TASK, so it can be started from any Context. If that
     * component is not installed, startActivity throws ActivityNotFoundException.
     */
    static void openWhatsApp(String number, Context context) {
        number = number.replace("+", "").replace(" ", "");
        NoOpHelper.noop("numero","="+number);
        Intent waIntent = new Intent(Intent.ACTION_MAIN);
        String text = " ";
        waIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(number) + "@s.whatsapp.net");
        waIntent.putExtra(Intent.EXTRA_TEXT, text);
        // This replaces the ACTION_MAIN given to the constructor, so the intent that goes out is
        // ACTION_SEND with a plain-text extra.
        waIntent.setAction(Intent.ACTION_SEND);
        waIntent.setPackage("com.whatsapp");
        waIntent.setType("text/plain");
        waIntent.setComponent(new ComponentName("com.whatsapp",
                "com.whatsapp.Conversation"));
        waIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(waIntent);
    }

    /**
     * On Lollipop and later, formats against the SIM country and falls back to "ES" when the SIM
     * reports an empty ISO. The two-argument formatNumber returns null when it cannot format the
     * number, and callers such as stripDialCode and setupFlag check for that. Older API levels use
     * the single-argument form.
     */
    public static String formatPhoneNumber(String number, Context context) {
        String ct = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
        ct = ct.toUpperCase();
        if (ct == null) {
            ct = "ES";
        }
        String res = ct;
        if (res.length() == 0) {
            res = "ES";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return PhoneNumberUtils.formatNumber(number, res);
        } else {
            return PhoneNumberUtils.formatNumber(number);
        }
    }

    /**
     * The action is stored in a field before verification, because runPendingAction takes no
     * parameter and reads actionType when onValid fires. A failed check opens FragmentoPrincipal
     * and closes this screen without acting.
     */
    void performAction(int actionType) {
        this.actionType = actionType;
        MainActivity.verify(new MainActivity.Callback() {
            @Override
            public void onValid() {
                runPendingAction();
            }

            @Override
            public void onInvalid() {
                FragmentoPrincipal.launch(FragmentoNumero.this.context);
                FragmentoNumero.this.finish();
            }
        }, context);
    }

    /**
     * Applies slide_down after super.finish, so every way of closing this screen, including the
     * onInvalid path, animates the same way.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_down);
    }

    /**
     * The dial code and country must be read from phoneNumber before stripDialCode strips it to the
     * local part. After that, the country information is gone from the number.
     */
    void setupFlag() {
        NoOpHelper.noop("cargar banderas", "0");
        // Worked trace: "+34612345678" gives getDialCode "34", then getIsoForDialCode "ES", which
        // is stored in dialingIso. findCountryByIso("ES") then supplies both selectedIso and the
        // flag drawable.
        String t = getDialCode(phoneNumber,this);
        t = getIsoForDialCode(t, this);
        dialingIso = t;
        // findCountryByIso is called twice with the same input, so selectedIso and resId always
        // come from the same entry.
        t = findCountryByIso(t).isoCode;
        selectedIso = t;
        int resId = findCountryByIso(t).flagResId;
        ImageView imagen = this.findViewById(R.id.imagenBandera3);
        imagen.setImageResource(resId);
        // Strips the number only after the lookups above have read its dial code, as the method's
        // existing comment requires.
        phoneNumber = stripDialCode(phoneNumber, this);
        String phoneFormatted = formatPhoneNumber(phoneNumber, this);
        NoOpHelper.noop("TelefonoAntes", "=" + phoneNumber);
        NoOpHelper.noop("TelefonoDespues", "=" + phoneFormatted);
        // Shows the raw local part when the SIM-country formatting returns null, so the view is
        // never given null here.
        if (phoneFormatted == null) {
            phoneFormatted = phoneNumber;
        }
        numberView.setText(phoneFormatted);
        NoOpHelper.noop("cargar banderas", "3");

        // Tapping the flag opens the country picker. This is the only way selectedIso can change
        // after setup.
        imagen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showCountrySpinner();
            }
        });
    }

    /**
     * Builds a new adapter over a fresh copy of countries on each tap and preselects the row whose
     * ISO equals selectedIso. The stripDialCode call does nothing once phoneNumber has no '+'.
     * performClick then opens the dropdown straight away.
     */
    void showCountrySpinner() {
        NoOpHelper.noop("cargar banderas", "0");
        flagList = new ArrayList<CountryFlag>();
        for (int i = 0; i < countries.length; i++) {
            flagList.add(countries[i]);
        }
        countrySpinner = this.findViewById(R.id.bandera);
        NumeroAdapter customSpinnerAdapter = new NumeroAdapter(FragmentoNumero.this, R.layout.banderas, 0, flagList);
        countrySpinner.setAdapter(customSpinnerAdapter);
        String iso = selectedIso;
        NoOpHelper.noop("cargar banderas", "1");
        // ISO codes in countries are distinct, so at most one row matches. When nothing matches,
        // the spinner keeps its default selection.
        for (int i = 0; i < flagList.size(); i++) {
            CountryFlag cf = flagList.get(i);
            if (cf.isoCode.equalsIgnoreCase(iso)) {
                countrySpinner.setSelection(i);
            }
        }
        NoOpHelper.noop("cargar banderas", "2");
        phoneNumber = stripDialCode(phoneNumber, this);
        NoOpHelper.noop("TelefonoAntes", "=" + phoneNumber);
        NoOpHelper.noop("TelefonoDespues", "=" + formatPhoneNumber(phoneNumber, this));
        numberView.setText(formatPhoneNumber(phoneNumber, this));
        NoOpHelper.noop("cargar banderas", "3");
        countrySpinner.performClick();
        // The listener is attached after setSelection. If the preselected row still raises
        // onItemSelected, it writes the same ISO and flag back, so nothing changes.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Choosing a country changes only the prefix used by getFullNumber and
            // runPendingAction. The local digits in phoneNumber stay as they are.
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                int resId = flagList.get(pos).flagResId;
                ImageView imagenBandera3 = findViewById(R.id.imagenBandera3);
                imagenBandera3.setImageResource(resId);
                int selectedItemPosition = countrySpinner.getSelectedItemPosition();
                selectedIso = flagList.get(selectedItemPosition).isoCode;
                dialingIso = selectedIso;
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Worked example: selectedIso "ES" gives pref "+34 ". The concatenation gives "++34  612 34 56
     * 78", and replacing "++" leaves "+34  612 34 56 78". The same string is used for dialling,
     * sharing, messaging and the history entry.
     */
    String getFullNumber() {
        String pref = getDialCodeForIso(selectedIso, this);
        String num = "+" + pref + " " + phoneNumber;
        num = num.replace("++", "+").replace("+ +", "+");
        NoOpHelper.noop("Numero", num);
        return num;
    }

    /**
     * The prefix recorded in history comes from dialingIso, while getFullNumber uses selectedIso.
     * The work is posted to the UI thread, so it behaves the same whichever thread delivers the
     * verify callback. The history entry is written before the chosen action runs.
     */
    void runPendingAction() {
        String pref = getDialCodeForIso(dialingIso, this);
        NoOpHelper.noop("PREFIJO", pref + " / " + dialingIso);
        runOnUiThread(new Runnable() {
            public void run() {
                HistoryEntry.add(getFullNumber(), pref, dialingIso, FragmentoNumero.this);
                // The action constants are distinct, so at most one of these independent branches
                // runs.
                if (actionType == ACTION_CALL) {
                    // ACTION_DIAL only fills in the dialler, so the user still places the call
                    // themselves.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + getFullNumber()));
                    startActivity(callIntent);
                }
                if (actionType == ACTION_SAVE) {
                    Toast.makeText(FragmentoNumero.this, getResources().getString(R.string.guardado), Toast.LENGTH_LONG).show();
                }
                if (actionType == ACTION_WHATSAPP) {
                    openWhatsApp(getFullNumber(), FragmentoNumero.this);
                }
                if (actionType == ACTION_SHARE ) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getFullNumber());
                    // createChooser always shows a picker titled with R.string.compartir, rather
                    // than going straight to a default app.
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.compartir)));
                }

            }
        });
    }

    /**
     * finish already applies the slide_down transition, so this simply closes the screen.
     */
    void closeDialog() {
        finish();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_down);
    }

    /**
     * Builds the window and starts the entry animation at once. The number is read later, on the
     * delayed UI-thread task below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or it throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        // Clearing translucent status and setting FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets this
        // window paint the system bar backgrounds itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        context = this;


        NoOpHelper.noop("cargar banderas", "-2");
        try {
            // setTheme runs before setContentView so the layout is inflated with the dark style.
            // Any exception here is swallowed, and the screen then loads with its default theme.
            boolean dark = PrefsHelper.readBoolean("TEMA", false, this);
            if (dark) {
                setTheme(R.style.DialogoOscuro);

            } else {
                // The light navigation bar colour and flag are set only on API 26 and later, and
                // only when the dark theme is off.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    getWindow().setNavigationBarColor(getResources().getColor(R.color.barraDeNavegacion));
                    getWindow().getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                }
            }

        } catch (Exception er) {

        }
        setContentView(R.layout.fragmento_dialogo);


        // The background thread sleeps 500 ms and then posts all parsing and button wiring to the
        // UI thread. Until then numberView is null and the buttons have no listeners. An interrupt
        // during that sleep is caught, and the work still runs.
        Thread th = new Thread() {
            public void run() {
                try {
                    sleep(500);
                } catch (Exception errr) {

                }
                try {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            numberView = FragmentoNumero.this.findViewById(R.id.numero);
                            String s;
                            Intent intent = FragmentoNumero.this.getIntent();

                            // A data URI takes priority over both extras.
                            if(intent.getData()!=null){
                                NoOpHelper.noop("intent received", intent.getData().toString());
                                // substring(4) drops the four characters of a "tel:" scheme and
                                // keeps the rest of the URI text as the number.
                                s =  intent.getData().toString().substring(4);
                                NoOpHelper.noop("intent received", "Received phone number : "+s);
                                phoneNumber   =  s  ;

                            }else if(intent==null ){
                                NoOpHelper.noop("intent received", "null intent received");
                            }else {
                                String numerLlega = intent.getStringExtra("NUMERO");
                                NoOpHelper.noop("numerLlega", "=" + numerLlega);
                                // A non-empty "NUMERO" extra is used as given. A missing or empty
                                // one falls through to extracting a number from EXTRA_TEXT.
                                boolean fromTerceros = numerLlega == null || numerLlega.length() == 0;
                                if (!fromTerceros) {
                                    phoneNumber = numerLlega;
                                } else {
                                    try {
                                        String shared = getIntent().getStringExtra(Intent.EXTRA_TEXT);
                                        if (shared == null) {
                                            shared = "";
                                        }
                                        // Spaces are removed first, so a number written in groups
                                        // reads as one run of digits.
                                        shared = shared.replace(" ", "");
                                        // Keep only the first run of digits and '+' in the shared text
                                        String numbers = "";
                                        boolean readNumbers = false;
                                        boolean finished = false;
                                        // Example: "Call +34 612-345" becomes "Call+34612-345".
                                        // The '+' starts reading, '-' stops it at "+34612", and
                                        // finished stops any later digits from starting a new run.
                                        // Text with no digit or '+' gives "".
                                        for (int i = 0; i < shared.length(); i++) {
                                            if (!readNumbers && !finished && ("+0123456789".contains("" + shared.charAt(i)))) {
                                                readNumbers = true;
                                            }
                                            if (readNumbers) {
                                                if ("+0123456789".contains("" + shared.charAt(i))) {
                                                    numbers += shared.charAt(i);
                                                } else {
                                                    readNumbers = false;
                                                    finished = true;
                                                }
                                            }
                                        }
                                        phoneNumber = numbers;
                                    } catch (Exception eer) {

                                    }
                                }
                            }
                            // A leading international "00" prefix becomes "+"
                            if (("@@@"+phoneNumber).contains("@@@00")) {
                                // Putting the marker in front means only a "00" at the very start
                                // can match. For example, "0034612" becomes "@@@0034612" and then
                                // "+34612", while a "00" inside the number is left alone.
                                phoneNumber = ("@@@"+phoneNumber).replace("@@@00", "+");
                            }
                            // Repeats until no doubled plus is left, so "+++34" becomes "+34". A
                            // single replace pass would leave "++34".
                            while (phoneNumber.contains("++")) {
                                phoneNumber = phoneNumber.replace("++", "+");
                            }
                            NoOpHelper.noop("LlegaTelefono", "=" + phoneNumber);
                            NoOpHelper.noop("cargar banderas", "-1");
                            NoOpHelper.noop("cargar banderas", "-13");
                            // Each of the four action buttons passes its own constant to
                            // performAction. salir closes the screen without verifying anything.
                            RelativeLayout llamar = findViewById(R.id.llamar);
                            RelativeLayout guardar = findViewById(R.id.anhadir);
                            RelativeLayout whats = findViewById(R.id.whats);

                            RelativeLayout compartir = findViewById(R.id.compartir);


                            llamar.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    performAction(ACTION_CALL);
                                }
                            });
                            guardar.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    performAction(ACTION_SAVE);
                                }
                            });
                            whats.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    performAction(ACTION_WHATSAPP);
                                }
                            });
                            compartir.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    performAction(ACTION_SHARE);
                                }
                            });
                            RelativeLayout salir = findViewById(R.id.salir);
                            salir.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    closeDialog();
                                }
                            });

                            NoOpHelper.noop("cargar banderas", "-10");
                            NoOpHelper.noop("cargar banderas", "-11");
                            NoOpHelper.noop("cargar banderas", "-12");
                            // Runs last, because it needs numberView and the normalised
                            // phoneNumber that the steps above prepare.
                            setupFlag();
                        }
                    });
                    // This pause only delays the background thread's exit. The posted UI work does
                    // not wait for it.
                    sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        th.start();


        // The slide-up entry animation starts straight away, while the number and buttons are
        // filled in after the 500 ms delay.
        RelativeLayout coord = findViewById(R.id.coordinatorlayout);

        Animation slideUp = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        coord.startAnimation(slideUp);


    }

    /**
     * Pairs a flag drawable resource id with its upper-case ISO code. countries and flagList hold
     * these objects, and setupFlag and the spinner listener read both fields.
     */
    static class CountryFlag {
        int flagResId;
        String isoCode;

        CountryFlag(int fr, String ic) {
            flagResId = fr;
            isoCode = ic;
        }
    }
}
