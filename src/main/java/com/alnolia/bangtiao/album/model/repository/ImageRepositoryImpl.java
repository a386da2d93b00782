/*
 * Reads the device's image library into folders and recompresses one image to JPEG under a size
 * cap, both on an RxJava io thread. Each public operation wraps a worker (queryFolders or
 * compressAndSave) in Observable.create, moves delivery to the Android main thread, and reports
 * through the single Callback field. Failures are logged and still reported: folder loading passes
 * null, and compression passes back the source path unchanged. The static helpers readExifRotation
 * and rotateBitmap let compressAndSave undo camera rotation before encoding.
 */
package com.alnolia.bangtiao.album.model.repository;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.alnolia.bangtiao.album.model.entity.ImageEntity;
import com.alnolia.bangtiao.album.model.entity.ImageFolderEntity;
import com.alnolia.bangtiao.app.Constants;
import com.alnolia.common.util.AppContext;
import com.alnolia.common.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageRepositoryImpl implements ImageRepository {
    /**
     * The only result channel. Both subscribers check it for null at delivery time, so clearing it
     * while work is running drops the result.
     */
    public Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void loadFolders() {
        Observable.create(new ObservableOnSubscribe<List<ImageFolderEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ImageFolderEntity>> emitter) throws Exception {
                try {
                    // queryFolders runs on the io scheduler set by subscribeOn; any exception it
                    // throws is logged and passed on through onError.
                    emitter.onNext(queryFolders());
                    emitter.onComplete();
                } catch (Exception e) {
                    Logger.error(new Object[]{e.toString()});
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<ImageFolderEntity>>() {
            @Override
            public void accept(List<ImageFolderEntity> imageFolderEntities) throws Exception {
                if (callback != null) {
                    callback.onFoldersLoaded(imageFolderEntities);
                }
            }
        }, new Consumer<Throwable>() {
            // On error the callback still fires, with null. A caller can tell this apart from a
            // normal result, because queryFolders always returns at least one folder.
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(new Object[]{throwable.toString()});
                if (callback != null) {
                    callback.onFoldersLoaded(null);
                }
            }
        });
    }

    @Override
    public void compressImage(final String filePath, final int limitMaxSize) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                try {
                    emitter.onNext(compressAndSave(filePath, limitMaxSize));
                    emitter.onComplete();
                } catch (Exception e) {
                    Logger.error(new Object[]{e.toString()});
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String result) throws Exception {
                if (callback != null) {
                    callback.onCompressed(result);
                }
            }
        }, new Consumer<Throwable>() {
            // On failure the callback gets the original filePath unchanged instead of a new file's
            // path.
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.error(new Object[]{throwable.toString()});
                if (callback != null) {
                    callback.onCompressed(filePath);
                }
            }
        });
    }

    /**
     * The query asks only for file path, date taken and bucket name, sorted newest first, and rows
     * are appended in that order. Every row is added twice, as separate ImageEntity objects: once
     * to its bucket's folder and once to the all-photos list. The all-photos folder is always
     * first, even when the cursor is null or empty. The bucket folders follow in HashMap iteration
     * order, which is unspecified.
     */
    private List<ImageFolderEntity> queryFolders() {
        //根据媒体库拿到所有图片,并根据文件夹分类,以文件夹名为key,图片为value的Map集合
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = AppContext.getContext().getContentResolver().query(uri, new String[]{
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, "datetaken DESC");
        ImageFolderEntity defaultFolder = new ImageFolderEntity("所有照片");
        Map<String, ImageFolderEntity> folderMap = new HashMap<>();
        List<ImageEntity> defaultImageList = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            // HashMap accepts a null key, so all rows without a bucket name are grouped into one
            // folder built with a null name.
            if (!folderMap.containsKey(folderName)) {
                folderMap.put(folderName, new ImageFolderEntity(folderName));
            }
            folderMap.get(folderName).addImage(new ImageEntity(path));
            defaultImageList.add(new ImageEntity(path));
        }
        if (cursor != null) {
            cursor.close();
        }
        defaultFolder.setImages(defaultImageList);
        List<ImageFolderEntity> resultList = new ArrayList<>();
        resultList.add(defaultFolder);
        for (String key : folderMap.keySet()) {
            resultList.add(folderMap.get(key));
        }
        return resultList;
    }

    /**
     * Both methods are called on the main thread. onCompressed gets the saved path, or the source
     * path on failure; onFoldersLoaded gets the folder list, or null on failure.
     */
    public interface Callback {
        void onCompressed(String result);

        void onFoldersLoaded(List<ImageFolderEntity> imageFolders);
    }

    /**
     * 压缩并保存
     */
    public String compressAndSave(String sourcePath, int maxSize) {
        //获取图片的旋转角度，有些系统把拍照的图片旋转了，有的没有旋转
        BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeFile returns null for an unreadable file; rotateBitmap then throws on that null,
        // and compressImage's wrapper turns it into an error.
        Bitmap bm = BitmapFactory.decodeFile(sourcePath, options);
        int degree = readExifRotation(sourcePath);
        // rotateBitmap may recycle the decoded bitmap, so only the returned bitmap is used from
        // here on.
        bm = rotateBitmap(degree, bm);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality starts at 90. Only if the result is over maxSize megabytes does the loop
        // recompress, first at 80 and then 10 lower each pass. For example, with maxSize 1, a 2.3
        // MB result at 90 followed by 1.4 MB at 80 leads to a third encode at 70; the compare is
        // strict, so exactly 1 MB stops the loop.
        bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        int options2 = 80;
        while (baos.toByteArray().length / 1024.0 / 1024.0 > maxSize) {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, options2, baos);
            options2 -= 10;
        }
        //保存路径
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + Constants.StoragePaths.appDataDir + "camera/" + System.currentTimeMillis() + ".jpg");
        // mkdirs creates any missing parent folders. Its result is not checked, so if it fails,
        // the stream below throws FileNotFoundException.
        file.getParentFile().mkdirs();
        // Both I/O failures are wrapped in RuntimeException, so they reach compressImage's catch
        // and become onError.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        // The path is returned only after the file has been written; failures are rethrown.
        return file.getPath();
    }

    /**
     * Only the three pure rotation tags map to degrees. Normal, missing, flipped or transposed
     * orientations all yield 0, and so does an IOException while reading.
     */
    public static int readExifRotation(String sourcePath) {
        int degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(sourcePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns a rotated copy and recycles the input whenever a new object was produced, so callers
     * must stop using the argument. If createBitmap runs out of memory, the original is returned
     * unrotated and intact.
     */
    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (bmp == null) {
            bmp = bitmap;
        }
        if (bitmap != bmp) {
            bitmap.recycle();
        }
        return bmp;
    }
}
