/*
 * Lists the launcher apps installed on the device, each with a switch that locks or unlocks it
 * through CommLockInfoService. The constructor runs loadApps once. That step queries the launcher
 * activities, passes them to the service, syncs each stored row's favourite flag with the
 * applock_favorite_apps array, and keeps only rows whose package has a launcher entry. getView
 * pairs each kept row with its ResolveInfo for the icon and label, and turns the user's switch
 * changes into lock or unlock calls. The list is built once, so apps installed later appear only
 * in a new adapter.
 */
package com.telvero.activity.applock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlador.wallpaper.pattern.lockscreen.applock.R;
import com.telvero.activity.applock.data.CommLockInfo;
import com.telvero.activity.applock.data.CommLockInfoDao.CommLockInfoDao;
import com.telvero.activity.applock.service.CommLockInfoService;
import com.telvero.utils.AppSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The installed launcher apps with a lock switch each, stored in the commlockinfo table. While the
 * auto-lock of favourite apps is on, the favourite apps show locked and their switch is off limits.
 */
public class LockAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private PackageManager packageManager;
    private CommLockInfoService commLockInfoService;
    private List<CommLockInfo> lockInfos = new ArrayList<CommLockInfo>();
    /**
     * Keyed by package name; when a package has several launcher activities, the last ResolveInfo
     * returned replaces the earlier ones.
     */
    private Map<String, ResolveInfo> launcherApps = new HashMap<String, ResolveInfo>();

    public LockAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
        commLockInfoService = new CommLockInfoService(context);
        commLockInfoService.getCommLockInfoDaoInstance();
        loadApps();
    }

    private void loadApps() {
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(launcherIntent, 0);
        // Runs before getAllCommLockInfos below, so the rows read back include whatever this call
        // writes for the queried apps.
        commLockInfoService.instanceCommLockInfoTable(resolveInfos);
        for (ResolveInfo resolveInfo : resolveInfos) {
            launcherApps.put(resolveInfo.activityInfo.packageName, resolveInfo);
        }
        List<String> favoriteApps = Arrays.asList(mContext.getResources().getStringArray(R.array.applock_favorite_apps));
        CommLockInfoDao commLockInfoDao = commLockInfoService.getCommLockInfoDaoInstance();
        // Stored rows whose package has no launcher entry are skipped for display but are not
        // removed from the table.
        for (CommLockInfo commLockInfo : commLockInfoService.getAllCommLockInfos()) {
            if (launcherApps.containsKey(commLockInfo.getPackageName())) {
                boolean favorite = favoriteApps.contains(commLockInfo.getPackageName());
                // A row is written back only when its stored flag differs from the array; for
                // example, a stored false for a package now in the array is set to true and
                // updated.
                if (favorite != commLockInfo.getIsFaviterApp()) {
                    commLockInfo.setIsFaviterApp(favorite);
                    commLockInfoDao.update(commLockInfo);
                }
                lockInfos.add(commLockInfo);
            }
        }
    }

    @Override
    public int getCount() {
        return lockInfos.size();
    }

    @Override
    public CommLockInfo getItem(int position) {
        return lockInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; this works because the list does not change after
        // construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are recycled: a new row is inflated and its holder kept in the tag only when no
        // view is passed in.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_applock, parent, false);
            holder = new ViewHolder();
            holder.imvAppIcon = convertView.findViewById(R.id.imvAppIcon);
            holder.tvAppName = convertView.findViewById(R.id.tvAppName);
            holder.switchLock = convertView.findViewById(R.id.switchLock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CommLockInfo commLockInfo = lockInfos.get(position);
        // loadApps keeps only rows whose package is a key of launcherApps, so this lookup finds an
        // entry for every row shown.
        ResolveInfo resolveInfo = launcherApps.get(commLockInfo.getPackageName());
        holder.imvAppIcon.setImageDrawable(resolveInfo.loadIcon(packageManager));
        holder.tvAppName.setText(resolveInfo.loadLabel(packageManager));

        // Auto-lock overrides the row's own flag. With the setting on, a favourite app shows
        // checked and disabled even when its stored IS_LOCKED is false.
        boolean autoLocked = AppSetting.getInstant(mContext).isAutoLockFavoriteApp() && commLockInfo.getIsFaviterApp();
        // the recycled row's listener is dropped first, so showing the state writes nothing
        holder.switchLock.setOnCheckedChangeListener(null);
        holder.switchLock.setChecked(autoLocked || commLockInfo.getIsLocked());
        holder.switchLock.setEnabled(!autoLocked);
        // A fresh listener per bind captures this row's info, so a recycled view writes to the app
        // it now shows. The change goes only to the service; the in-memory lockInfos entry is not
        // updated here.
        holder.switchLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    commLockInfoService.lockCommApplication(commLockInfo.getPackageName());
                } else {
                    commLockInfoService.unlockCommApplication(commLockInfo.getPackageName());
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView imvAppIcon;
        TextView tvAppName;
        SwitchCompat switchLock;
    }
}
