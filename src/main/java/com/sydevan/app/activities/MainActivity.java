/*
 * Hosts a navigation drawer that swaps the chosen screen into one container, and keeps a shared
 * static location current while the activity lives. onCreate applies the stored theme before
 * inflating the layout, wires the drawer toggle and menu listener, opens the attendance screen on
 * a fresh start, then starts location updates. startLocationUpdates and onRequestPermissionsResult
 * work as a pair: without permission the first asks and returns, and a grant calls it again to
 * seed mCurrentLocation from the last GPS fix and subscribe. onLocationChanged then overwrites the
 * field on each fix, and onDestroy unsubscribes.
 */
package com.sydevan.app.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.sydevan.app.R;
import com.sydevan.app.fragments.ApproveLeaveFragment;
import com.sydevan.app.fragments.ApproveRegistrationFragment;
import com.sydevan.app.fragments.AttendanceCalendar;
import com.sydevan.app.fragments.DailyCallFragment;
import com.sydevan.app.fragments.EmployeeRegistrationRequest;
import com.sydevan.app.fragments.FeedbackFragment;
import com.sydevan.app.fragments.LeaveRequestFragment;
import com.sydevan.app.fragments.MyDocFragment;
import com.sydevan.app.fragments.NotificationFragment;
import com.sydevan.app.fragments.SalaryInfoFragment;
import com.sydevan.app.models.AppTheme;
import com.sydevan.app.preferences.PrefManager;

/**
 * The main screen: a navigation menu opens each screen into frameLayout. It keeps mCurrentLocation
 * current from the device's location service, which the approval, enrollment and leave screens send.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, LocationListener {

    /**
     * Stays null until a last-known fix or an update arrives, so readers must handle null; being
     * static, it keeps the last value after this activity is destroyed.
     */
    public static Location mCurrentLocation;

    /**
     * Matched in onRequestPermissionsResult to tell this permission request from any other result.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 1;

    private DrawerLayout drawer;

    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefManager = new PrefManager(this);

        // The theme is stored as text, so a null or non-numeric value makes Integer.valueOf throw;
        // the catch lets the activity continue with the default theme.
        try {

            int theme = Integer.valueOf(prefManager.getsAppTheme());

            // Must come before setContentView below, since the theme only affects views inflated
            // after it is set.
            AppTheme.settingTheme(this, theme);
        }
        catch (Exception e) {

            e.printStackTrace();
        }

        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The attendance calendar opens at start
        if (savedInstanceState == null) {
            MenuItem first = navigationView.getMenu().findItem(R.id.nav_attendance);
            first.setChecked(true);
            // Calling the listener directly reuses its replace-and-title path; on a recreated
            // activity the fragment manager restores the shown screen, so this is skipped.
            onNavigationItemSelected(first);
        }

        // Runs on every onCreate, including after a recreation, so the permission check repeats
        // each time.
        startLocationUpdates();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Stays null for the profile item and any id not listed, so those change neither the
        // container nor the title; profile opens its own activity instead.
        Fragment fragment = null;
        switch (item.getItemId()) {
            case R.id.nav_attendance:
                fragment = new AttendanceCalendar();
                break;
            case R.id.nav_daily_call:
                fragment = new DailyCallFragment();
                break;
            case R.id.nav_leave_request:
                fragment = new LeaveRequestFragment();
                break;
            case R.id.nav_approve_leave:
                fragment = new ApproveLeaveFragment();
                break;
            case R.id.nav_employee_registration:
                fragment = new EmployeeRegistrationRequest();
                break;
            case R.id.nav_approve_registration:
                fragment = new ApproveRegistrationFragment();
                break;
            case R.id.nav_salary:
                fragment = new SalaryInfoFragment();
                break;
            case R.id.nav_documents:
                fragment = new MyDocFragment();
                break;
            case R.id.nav_notifications:
                fragment = new NotificationFragment();
                break;
            case R.id.nav_feedback:
                fragment = new FeedbackFragment();
                break;
            case R.id.nav_profile:
                startActivity(new Intent(MainActivity.this, EditProfileActivity.class));
                break;
        }
        if (fragment != null) {
            // replace drops whatever fragment was in frameLayout, and nothing is added to the back
            // stack, so Back leaves the activity rather than returning to the previous screen.
            getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
            setTitle(item.getTitle());
        }
        drawer.closeDrawer(GravityCompat.START);
        // Returning true shows the item as selected in the drawer, including the profile item.
        return true;
    }

    // Asks for the location permission, then follows the GPS provider
    private void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous; returning here means updates start only when
            // onRequestPermissionsResult reports a grant.
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Null when GPS has no cached fix, in which case the previous value of mCurrentLocation is
        // kept.
        Location lastKnown = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastKnown != null) {
            mCurrentLocation = lastKnown;
        }
        // Asks for GPS updates no more often than every 10000 ms and 10 m of movement, delivered
        // to onLocationChanged.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is cancelled, so the length check guards
        // index 0; a denial does nothing and the location stays unset.
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
    }

    /**
     * These provider callbacks are required by LocationListener and do nothing, so a disabled
     * provider leaves the last location in place.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * Unregisters this activity as listener, so the location service stops calling back into it
     * once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
        super.onDestroy();
    }
}
