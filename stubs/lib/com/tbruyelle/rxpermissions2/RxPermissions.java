// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which is not served here.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

/**
 * Asks for runtime permissions through a headless fragment and emits a single Boolean. Unlike
 * RxPermissions, which keeps a subject per permission and asks only for those not already pending,
 * this stub has one request in flight at a time. A second ask made during it shares the first
 * one's result, and its own permissions are never asked.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Emits true once all the permissions are granted, false otherwise. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            boolean all = true;
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    all = false;
                }
            }
            if (all) {
                return Observable.just(true);
            }
            return fragment().ask(permissions);
        });
    }

    private PermissionsFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionsFragment f = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new PermissionsFragment();
            try {
                fm.beginTransaction().add(f, TAG).commitNowAllowingStateLoss();
            } catch (IllegalStateException e) {
                // Asked from inside a fragment transaction (a fragment's onViewCreated): added
                // later, and it asks once it is created.
                fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
            }
        }
        return f;
    }

    public static class PermissionsFragment extends Fragment {
        private static final int REQUEST = 42;
        private AsyncSubject<Boolean> subject;
        private String[] pending;

        Observable<Boolean> ask(String[] permissions) {
            AsyncSubject<Boolean> s = subject;
            if (s == null) {
                s = AsyncSubject.create();
                subject = s;
                if (isAdded()) {
                    requestPermissions(permissions, REQUEST);
                } else {
                    pending = permissions;
                }
            }
            return s;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (pending != null) {
                requestPermissions(pending, REQUEST);
                pending = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST || subject == null) {
                return;
            }
            boolean all = grantResults.length > 0 && grantResults.length == permissions.length;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    all = false;
                }
            }
            AsyncSubject<Boolean> s = subject;
            subject = null;
            s.onNext(all);
            s.onComplete();
        }
    }
}
