/*
 * Downloads album cover images over HTTP and stores them as three square thumbnails in a directory
 * that FileDirManager derives from the server UDN and the cover URL. downCoverAndCut drives the
 * work: it downloads to a temporary file, cuts 800, 120 and 62 pixel versions named h.png, m.png
 * and l.png, then deletes the download. getCover later reads one of those files back as a Bitmap.
 * One shared instance is created lazily by getInstance.
 */
package com.lanrazo.framework.action.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Description : 返回一个封面对象，将下载封面,并剪切
 */
public class CoverManager {
    public static final String TAG = CoverManager.class.getSimpleName();

    //高质量
    public static String COVER_H = "h.png";
    //中质量
    public static String COVER_M = "m.png";
    //低质量
    public static String COVER_L = "l.png";

    final int TIMEOUT_CONNECTION = 5000;//ms
    final int TIMEOUT_SOCKET = 5000;//ms

    public static CoverManager coverManager;

    /**
     * Name of the temporary full-size download inside the cover directory; it is deleted once the
     * thumbnails are written.
     */
    private String COVER_NAME = "a.png";

    private FileDirManager mFileDirManager;

    public static CoverManager getInstance() {
        if (coverManager == null) {
            coverManager = new CoverManager();
        }
        return coverManager;
    }


    private CoverManager() {
        mFileDirManager = FileDirManager.getInstance();
    }

    /**
     * coverSize must equal COVER_L, COVER_M or COVER_H; any other value returns null without
     * reading the disk, and a missing or undecodable file also gives null from BitmapFactory.
     */
    public Bitmap getCover(String strUdn, String coverUrl, String coverSize) {
        Bitmap bitmap = null;
        String dirPath = getCoverDir(strUdn, coverUrl);
        String fileName = null;
        if (COVER_L.equals(coverSize)) {
            fileName = COVER_L;
        } else if (COVER_M.equals(coverSize)) {
            fileName = COVER_M;
        } else if (COVER_H.equals(coverSize)) {
            fileName = COVER_H;
        }

        if (fileName != null) {
            bitmap = BitmapFactory.decodeFile(dirPath + File.separator + fileName);
        }

        return bitmap;
    }


    /**
     * 下载封面并剪切
     */
    public void downCoverAndCut(String strUdn, String coverUrl) {
        String coverDir = getCoverDir(strUdn, coverUrl);
        File file = new File(coverDir);
        boolean success;
        // Exactly three entries in the directory counts as all thumbnails present, so the download
        // is skipped; any other count, including a leftover temporary file, starts a new download,
        // and nothing is cut when it fails.
        if (file.exists() && file.list().length == 3) {
        } else {
            String coverPath = coverDir + File.separator + COVER_NAME;
            success = downCoverByUrl(strUdn, coverUrl, coverPath);
            if (success) {
                // cutCover leaves an existing target untouched, so a retry only fills in the
                // missing sizes.
                cutCover(coverPath, coverDir + File.separator + COVER_H, 800);
                cutCover(coverPath, coverDir + File.separator + COVER_M, 120);
                cutCover(coverPath, coverDir + File.separator + COVER_L, 62);
                File oriFile = new File(coverPath);
                oriFile.delete();
            }
        }


    }

    /**
     * 获取封面存储目录
     */
    private String getCoverDir(String strUdn, String coverUrl) {
        return mFileDirManager.getCoverPath(strUdn, coverUrl);
    }

    /**
     * 下载封面
     */
    private boolean downCoverByUrl(String strUdn, String coverUrl, String coverPath) {
        boolean success = false;
        try {
            //储存封面处理
            {
                File f = new File(coverPath);
                // An existing file at coverPath counts as success with no network access; the
                // empty file created below is deleted again at the end if the download fails.
                if (f.isFile() && f.exists()) {
                    return true;
                }
                //创建目录
                f.getParentFile().mkdirs();
                //创建文件
                f.createNewFile();
            }
            {
                URL url = new URL(coverUrl);
                HttpURLConnection ucon = (HttpURLConnection) url.openConnection();
                try {
                    // getContentLength is -1 when the server sends no length, and success later
                    // requires the byte count to equal it, so such a response counts as failed.
                    long totleSize = ucon.getContentLength();
                    ucon.setConnectTimeout(TIMEOUT_CONNECTION);
                    ucon.setReadTimeout(TIMEOUT_SOCKET);
                    int responseCode = ucon.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream is = ucon.getInputStream();
                        FileOutputStream outStream = null;
                        long hasRead = 0;
                        try {
                            outStream = new FileOutputStream(coverPath);

                            // Copies in 5120-byte chunks and counts the bytes so completeness can
                            // be checked against totleSize.
                            byte[] buff = new byte[5120];
                            int len = -1;
                            while ((len = is.read(buff)) != -1) {
                                outStream.write(buff, 0, len);
                                hasRead += len;
                            }
                            outStream.flush();
                        } finally {
                            if (outStream != null) {
                                outStream.close();
                            }
                            is.close();
                        }

                        success = hasRead == totleSize;
                    } else {
                        success = false;
                    }
                } finally {
                    ucon.disconnect();
                }
            }
        } catch (MalformedURLException e) {
            success = false;
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            success = false;
            e.printStackTrace();
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        }

        // Every failure path, including a short read, removes the partial file so the next call
        // downloads again.
        if (!success) {
            new File(coverPath).delete();
        }
        Log.i(TAG, "download file url = " + coverUrl + "--result = " + success);
        return success;
    }

    /**
     * Thumbnails are square because the same size is used for width and height, and an existing
     * destination is never regenerated.
     */
    private void cutCover(String coverPath, String desPath, int size) {
        File f = new File(desPath);
        if (!f.exists()) {
            Bitmap bitmap = getImageThumbnail(coverPath, size, size);
            if (bitmap != null) {
                saveBitmap2SD(desPath, bitmap);
            }
        }
    }

    /**
     * 根据指定的图像路径和大小来从本地获取缩略图
     * 此方法有两点好处：
     * 1. 使用较小的内存空间，第一次获取的bitmap实际上为null，只是为了读取宽度和高度，
     * 第二次读取的bitmap是根据比例压缩过的图像，第三次读取的bitmap是所要的缩略图。
     * 2. 缩略图对于原图像来讲没有拉伸，这里使用了工具ThumbnailUtils，使
     * 用这个工具生成的图像不会被拉伸。
     *
     * @param imagePath 图像的路径
     * @param width     指定输出图像的宽度
     * @param height    指定输出图像的高度
     * @return 生成的缩略图
     */
    private Bitmap getImageThumbnail(String imagePath, int width, int height) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 获取这个图片的宽和高，注意此处的bitmap为null
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false;
        int h = options.outHeight;
        int w = options.outWidth;
        // The decode sample factor is the smaller of the two integer ratios, at least 1; e.g. a
        // 1600×1200 source cut to 120 gives 13 and 10, so 10 is used and the shorter side still
        // decodes to at least 120 pixels.
        int beWidth = w / width;
        int beHeight = h / height;
        int be = 0;
        if (beWidth < beHeight) {
            be = beWidth;
        } else {
            be = beHeight;
        }
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为false
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        // 利用ThumbnailUtils来创建缩略图，这里要指定要缩放哪个Bitmap对象
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        // extractThumbnail center-crops to exactly width×height, and OPTIONS_RECYCLE_INPUT
        // recycles the intermediate scaled bitmap.
        return bitmap;
    }

    private void saveBitmap2SD(String savePath, Bitmap bitmap) {
        try {
            File f = new File(savePath);
            // An existing file is deleted first, and FileOutputStream then creates it again for
            // writing.
            if (f.exists()) {
                f.delete();
            } else {
                f.createNewFile();
            }
            FileOutputStream fOut = new FileOutputStream(f);
            // The content is JPEG at quality 100 whatever extension the path has; BitmapFactory
            // decodes by content, so getCover can still read the .png-named files.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
