// Stand-in for the consent SDK, which is not served here: the form is a plain dialog with one
// button for each option offered. Load and open are reported on the main thread.
package color.dev.com.yellow.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

    public interface DismissListener {
        void onDismiss();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {

        private final Context context;
        private ConsentFormListener listener;
        private boolean adFree;
        private boolean personalized;

        /**
         * This stub ignores the privacy URL, while the real SDK's form links to it.
         */
        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withAdFreeOption() {
            adFree = true;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }

    /**
     * This stub fetches nothing and never fails, and only posts onConsentFormLoaded. The real SDK
     * loads a web form here and can report onConsentFormError.
     */
    public void load() {
        main.post(new Runnable() {
            public void run() {
                builder.listener.onConsentFormLoaded();
            }
        });
    }

    public void show(final DismissListener dismissListener) {
        final ConsentInformation information = ConsentInformation.getInstance(builder.context);
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context);
        if (builder.personalized) {
            dialog.setPositiveButton("Personalised ads", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    information.store(ConsentStatus.PERSONALIZED);
                    builder.listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false);
                }
            });
        }
        if (builder.adFree) {
            dialog.setNegativeButton("Ad-free", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    builder.listener.onConsentFormClosed(information.status(), true);
                }
            });
        }
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface d) {
                dismissListener.onDismiss();
            }
        });
        dialog.show();
        main.post(new Runnable() {
            public void run() {
                builder.listener.onConsentFormOpened();
            }
        });
    }
}
