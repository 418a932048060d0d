package com.zenvilor.animationeffectsvideomaker.AnimationActivities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvilor.animationeffectsvideomaker.R;
import com.zenvilor.animationeffectsvideomaker.Util.BaseVideoActivity;
import com.zenvilor.animationeffectsvideomaker.Util.MediaFileUtils;
import com.zenvilor.animationeffectsvideomaker.adapters.AlbumAdapter;
import com.zenvilor.animationeffectsvideomaker.adapters.ImageGridAdapter;
import com.zenvilor.animationeffectsvideomaker.adapters.PickedImageAdapter;
import com.zenvilor.animationeffectsvideomaker.model.Album;
import com.zenvilor.animationeffectsvideomaker.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picks the photos for the selected effect: the albums are the folders under external storage
 * that hold photos, an album's photos are picked or unpicked with a tap, and next goes on with
 * the photos in the order picked.
 */
public class Animation_ImagesSelection extends BaseVideoActivity implements AlbumAdapter.OnAlbumClickListener,
        ImageGridAdapter.OnImageClickListener, PickedImageAdapter.OnPickedRemoveListener {

    /**
     * Static, so the next screens read the picked photos, the effect's frame and the next button.
     */
    public static ArrayList<ImageItem> selectedImages = new ArrayList<>();
    public static String thumbnailPath;
    public static LinearLayout nextButtonLayout;

    ArrayList<Album> albums = new ArrayList<>();
    ArrayList<ImageItem> albumImages = new ArrayList<>();
    RecyclerView albumList, imageGrid, pickedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_selection);

        selectedImages = new ArrayList<>();
        // The effect is unpacked into a folder named after its archive.
        thumbnailPath = MediaFileUtils.getFilesRootDir(this) + MediaFileUtils.fileNameFromPath(selectedItem.getUrl())
                + File.separator + "thumbnail.png";

        findAlbums(Environment.getExternalStorageDirectory());
        albumList = findViewById(R.id.rv_albums);
        albumList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        albumList.setAdapter(new AlbumAdapter(this, albums, this));
        imageGrid = findViewById(R.id.rv_images);
        imageGrid.setLayoutManager(new GridLayoutManager(this, 3));
        imageGrid.setAdapter(new ImageGridAdapter(albumImages, this, this));
        pickedList = findViewById(R.id.rv_picked);
        pickedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pickedList.setAdapter(new PickedImageAdapter(selectedImages, this, this));

        nextButtonLayout = findViewById(R.id.ll_next);
        nextButtonLayout.setOnClickListener(v -> {
            nextButtonLayout.setEnabled(false);
            startActivity(new Intent(Animation_ImagesSelection.this, Animation_DragandDropImages.class));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        nextButtonLayout.setEnabled(true);
    }

    /**
     * Adds an album for each sub-folder that holds jpg, jpeg or png files, then one for the folder
     * itself when it holds some; hidden folders are skipped.
     */
    void findAlbums(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        ArrayList<ImageItem> images = new ArrayList<>();
        for (File file : files) {
            if (file.isDirectory()) {
                if (!file.getName().startsWith(".")) {
                    findAlbums(file);
                }
            } else if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
                images.add(new ImageItem(file.getAbsolutePath()));
            }
        }
        if (!images.isEmpty()) {
            albums.add(new Album(folder.getName(), images));
        }
    }

    @Override
    public void onAlbumClick(int position) {
        albumImages.clear();
        albumImages.addAll(albums.get(position).getImages());
        imageGrid.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position) {
        ImageItem image = albumImages.get(position);
        image.setSelected(!image.isSelected());
        if (image.isSelected()) {
            selectedImages.add(image);
        } else {
            selectedImages.remove(image);
        }
        refreshLists();
    }

    @Override
    public void onRemove(int position) {
        selectedImages.remove(position).setSelected(false);
        refreshLists();
    }

    void refreshLists() {
        imageGrid.getAdapter().notifyDataSetChanged();
        pickedList.getAdapter().notifyDataSetChanged();
    }
}
