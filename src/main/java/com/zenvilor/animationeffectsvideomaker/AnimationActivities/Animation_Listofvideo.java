/*
 * Shows the effects that the server lists in a two-column grid. onCreate hands the adapter a
 * shared list, asks for the storage permissions and starts loadEffects. loadEffects runs the
 * request on OkHttp's own thread and parses the JSON array into EffectItem objects. It then posts
 * them back to the main thread, where they are added to that shared list and the grid is told to
 * redraw. A network or parsing failure shows the status text instead. The permission answer
 * triggers another attempt to make the app's folders.
 */
package com.zenvilor.animationeffectsvideomaker.AnimationActivities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvilor.animationeffectsvideomaker.R;
import com.zenvilor.animationeffectsvideomaker.Util.ApiEndpoints;
import com.zenvilor.animationeffectsvideomaker.Util.AppDirectories;
import com.zenvilor.animationeffectsvideomaker.Util.AppPreferences;
import com.zenvilor.animationeffectsvideomaker.Util.BaseVideoActivity;
import com.zenvilor.animationeffectsvideomaker.adapters.HomeVideoAdapter;
import com.zenvilor.animationeffectsvideomaker.model.EffectItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The launcher: lists the effects that the effect server returns. A tap on one opens its preview.
 */
public class Animation_Listofvideo extends BaseVideoActivity {

    RecyclerView effectList;
    TextView statusText;
    /**
     * The adapter was built over this same list, so adding to it and calling notifyDataSetChanged
     * is how fetched effects reach the screen; it is changed only on the main thread.
     */
    List<EffectItem> effects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listofvideo);

        effectList = findViewById(R.id.rv_effects);
        statusText = findViewById(R.id.tv_status);
        effectList.setLayoutManager(new GridLayoutManager(this, 2));
        effectList.setAdapter(new HomeVideoAdapter(this, effects));
        findViewById(R.id.bt_my_creations).setOnClickListener(v ->
                startActivity(new Intent(Animation_Listofvideo.this, Animation_Createdvideos.class)));

        // The player checks these before it downloads an effect.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        // The fetch does not wait for the permission answer; it reads nothing from storage.
        loadEffects();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is not read, so the folders are attempted again on any answer, including a
        // refusal.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without the permission, the folders could not be made at start.
        AppDirectories.createDirectories();
    }

    /**
     * Fetches the effect list off the main thread from the stored server address, or the built-in
     * one when none is stored.
     */
    void loadEffects() {
        // An empty stored address counts as none; the endpoint path is appended to whichever base
        // is chosen with no separator added.
        String base = AppPreferences.getUrl().isEmpty() ? ApiEndpoints.BASE_URL : AppPreferences.getUrl();
        Request request = new Request.Builder().url(base + ApiEndpoints.GET_CATEGORY_PATH).build();
        // enqueue runs the callbacks on OkHttp's background thread, which is why every view change
        // below goes through runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> statusText.setVisibility(View.VISIBLE));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any body that is not a JSON array throws here and ends in the failure path.
                    JSONArray array = new JSONArray(response.body().string());
                    // Filled off the main thread in a local list, so the shared list changes only
                    // on the main thread and all at once.
                    List<EffectItem> items = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        // getString and getLong throw on a missing key, so one bad entry drops the
                        // whole list, not just that entry.
                        items.add(new EffectItem(o.getString("name"), o.getString("title"), o.getString("thumbnail"),
                                o.getString("url"), o.getLong("fileSize"), o.getString("outputPath")));
                    }
                    runOnUiThread(() -> {
                        effects.addAll(items);
                        effectList.getAdapter().notifyDataSetChanged();
                    });
                } catch (Exception e) {
                    // Parse errors reuse the network failure path, so the status text is shown and
                    // any entries already parsed are discarded.
                    onFailure(call, new IOException(e));
                }
            }
        });
    }
}
