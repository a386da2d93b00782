/*
 * Lets the user pick one image from the device's folders, or take a photo, and returns its path to
 * the caller as "photo_path". onCreate asks the presenter for storage and camera permission. When
 * permission is granted the presenter loads the images and calls showFolders, which fills the
 * folder list and shows the first folder in a three-column grid. A tapped picture or a finished
 * camera shot goes to onImagePicked. That method crops the image to a centered square if "is_crop"
 * was set. It then either returns the path at once or has the presenter compress a file over 2 MB,
 * finishing from onCompressResult.
 */
package com.alnolia.bangtiao.album.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.bangtiao.R;
import com.alnolia.bangtiao.album.model.entity.ImageEntity;
import com.alnolia.bangtiao.album.model.entity.ImageFolderEntity;
import com.alnolia.bangtiao.album.model.repository.ImageRepositoryImpl;
import com.alnolia.bangtiao.album.presenter.AlbumPresenter;
import com.alnolia.bangtiao.app.Constants;
import com.alnolia.bangtiao.app.KankanBaseStartupActivity;
import com.alnolia.bangtiao.util.PermissionUtil;
import com.alnolia.common.image.ImageLoader;
import com.alnolia.common.util.PermissionHelper;
import com.alnolia.common.toast.ToastUtil;
import com.alnolia.common.widget.refresh.recyclerview.BaseRecyclerAdapter;
import com.alnolia.common.widget.refresh.recyclerview.RecyclerViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册：选择一张图片（或拍照），需要时裁剪为正方形，过大时压缩，返回"photo_path"
 */
public class AlbumActivity extends KankanBaseStartupActivity implements AlbumView {
    /**
     * Request code that onActivityResult uses to recognise the camera's result.
     */
    private static final int CAMERA_REQUEST_CODE = 105;
    /**
     * Size limit in megabytes, passed both to the presenter's size check and to its compression.
     */
    private static final int LIMIT_SIZE = 2;//MB

    private AlbumPresenter presenter;
    /**
     * Read from the "is_crop" extra and false when the extra is absent; it decides whether
     * onImagePicked crops.
     */
    private boolean isCrop;
    private TextView folderText;
    private RecyclerView folderView;
    private ImageAdapter imageAdapter;
    private FolderAdapter folderAdapter;
    /**
     * Owned by the activity and handed to the adapters. showFolder clears and refills it in place,
     * so the adapter keeps the same list.
     */
    private List<ImageEntity> images = new ArrayList<>();
    private List<ImageFolderEntity> folders = new ArrayList<>();
    /**
     * File the camera was told to write to. It is set in takePhoto and read when the camera result
     * comes back.
     */
    private String cameraPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Restored because the activity can be recreated while the camera app is in front. Without
        // it, onActivityResult would pick a null path.
        cameraPath = savedInstanceState != null ? savedInstanceState.getString("camera_path") : null;
        isCrop = getIntent().getBooleanExtra("is_crop", false);
        presenter = new AlbumPresenter(this);
        initViews();
        // Images are not loaded here. Loading starts only from onPermissionChecked once both
        // permissions are granted.
        presenter.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
    }

    private void initViews() {
        ((Toolbar) findViewById(R.id.tb_top)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        folderText = (TextView) findViewById(R.id.tv_folder);
        folderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder name in the toolbar toggles the folder list open and closed.
                folderView.setVisibility(folderView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        RecyclerView imageView = (RecyclerView) findViewById(R.id.rv_images);
        imageView.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageAdapter(this, images, R.layout.adapter_album_image);
        imageView.setAdapter(imageAdapter);
        folderView = (RecyclerView) findViewById(R.id.rv_folders);
        folderView.setLayoutManager(new LinearLayoutManager(this));
        folderAdapter = new FolderAdapter(this, folders, R.layout.adapter_album_folder);
        folderView.setAdapter(folderAdapter);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_path", cameraPath);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed camera shot is used. On a cancel the path stays in cameraPath but is
        // ignored.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            onImagePicked(cameraPath);
        }
    }

    @Override
    public void onPermissionChecked(boolean granted, String[] deniedPermissions) {
        if (granted) {
            presenter.loadImages();
        } else {
            // With any permission denied, no images are loaded and the denial is shown through
            // PermissionUtil.
            PermissionUtil.showPermissionDenied(deniedPermissions, this, false);
        }
    }

    @Override
    public void showError(String message) {
        ToastUtil.showShort(message);
    }

    @Override
    public void hideToolbarViews() {
        folderText.setVisibility(View.GONE);
    }

    @Override
    public void showToolbarViews() {
        folderText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFolders(List<ImageFolderEntity> folders) {
        // Copies the folders into the activity's own list rather than keeping the caller's list.
        this.folders.clear();
        this.folders.addAll(folders);
        folderAdapter.setData(this.folders);
        folderAdapter.notifyDataSetChanged();
        // Needs at least one folder, because an empty list makes get(0) throw.
        showFolder(folders.get(0));
    }

    private void showFolder(ImageFolderEntity folder) {
        folderText.setText(folder.getName());
        // Choosing a folder also closes the folder list.
        folderView.setVisibility(View.GONE);
        images.clear();
        images.addAll(folder.getImages());
        imageAdapter.setData(images);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCompressResult(boolean success, String result) {
        if (success) {
            finishWithPath(result);
        } else {
            ToastUtil.showShort(result);
        }
    }

    private void takePhoto() {
        // The photo is named by the current time in milliseconds, under the app data folder, for
        // example <external storage>/bangtiao/camera/<millis>.jpg.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + Constants.StoragePaths.appDataDir + "camera/" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        cameraPath = file.getPath();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write into the URI it was given.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    private void onImagePicked(String path) {
        if (isCrop) {
            // Cropping comes before the size check, so the 2 MB limit applies to the cropped file
            // and not to the original.
            path = cropImage(path);
        }
        // An oversized file is compressed by the presenter, and the activity finishes later from
        // onCompressResult. A file within the limit is returned at once.
        if (presenter.isFileTooLarge(path, LIMIT_SIZE)) {
            presenter.compressImage(path, LIMIT_SIZE);
        } else {
            finishWithPath(path);
        }
    }

    /**
     * 裁剪为居中的正方形
     */
    private String cropImage(String path) {
        // The EXIF rotation is applied before cropping, so the square is cut from the upright
        // picture.
        Bitmap bitmap = ImageRepositoryImpl.rotateBitmap(ImageRepositoryImpl.readExifRotation(path), BitmapFactory.decodeFile(path));
        // The square's side is the shorter edge, cut from the middle. For 4000x3000 the size is
        // 3000, the x offset is (4000-3000)/2 = 500 and the y offset is 0.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        // Writes a new "crop_" file and leaves the picked original untouched.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + Constants.StoragePaths.appDataDir + "camera/crop_" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();
        try {
            FileOutputStream fos = new FileOutputStream(file);
            square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, the uncropped path is returned instead, so the pick still
            // completes.
            return path;
        }
        return file.getPath();
    }

    /**
     * Hands the chosen path back to the calling activity as "photo_path" with RESULT_OK and closes
     * the album.
     */
    private void finishWithPath(String path) {
        Intent intent = new Intent();
        intent.putExtra("photo_path", path);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Grid cells: the camera entry shows the camera icon and opens the camera when tapped. Every
     * other entry loads its file as a thumbnail with the default placeholder and is picked when
     * tapped.
     */
    private class ImageAdapter extends BaseRecyclerAdapter<ImageEntity> {

        public ImageAdapter(Context context, List<ImageEntity> images, int layoutResId) {
            super(context, images, layoutResId);
        }

        @Override
        public void convert(RecyclerViewHolder holder, final ImageEntity entity) {
            if (entity.isCamera()) {
                ((ImageView) holder.getView(R.id.iv_image)).setImageResource(R.mipmap.icon_album_camera);
            } else {
                ImageLoader.getInstance().load(AlbumActivity.this, entity.getPath(), holder.getView(R.id.iv_image),
                        R.mipmap.img_load_default_60x60, R.mipmap.img_load_default_60x60);
            }
            holder.setOnClickListener(R.id.iv_image, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.isCamera()) {
                        takePhoto();
                    } else {
                        onImagePicked(entity.getPath());
                    }
                }
            });
        }
    }

    /**
     * Folder rows: each shows its name and image count, and a tap shows that folder in the grid.
     */
    private class FolderAdapter extends BaseRecyclerAdapter<ImageFolderEntity> {

        public FolderAdapter(Context context, List<ImageFolderEntity> folders, int layoutResId) {
            super(context, folders, layoutResId);
        }

        @Override
        public void convert(RecyclerViewHolder holder, final ImageFolderEntity entity) {
            // For example, a folder "Camera" with 12 images reads "Camera(12)".
            holder.setText(R.id.tv_folder_name, entity.getName() + "(" + entity.getImages().size() + ")");
            holder.setOnClickListener(R.id.tv_folder_name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFolder(entity);
                }
            });
        }
    }
}
