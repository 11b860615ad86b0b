// Stands in for the native pdfium renderer (com.shockwave.pdfium.PdfiumCore of pdfium-android),
// which can't load on the JVM. It opens a document in plain Java; it does not draw pages.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a PDF's page count and page box from its objects; a page renders as a blank white page.
 */
public class PdfiumCore {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern COUNT = Pattern.compile("/Count\\s+(\\d+)");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

    private static final Object lock = new Object();

    /** Page count and page box in points (width, height) of each open document. */
    private static final Map<PdfDocument, Object[]> documents = new WeakHashMap<>();

    private final int mCurrentDpi;

    public PdfiumCore(Context ctx) {
        mCurrentDpi = ctx.getResources().getDisplayMetrics().densityDpi;
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // The stream is left open: the descriptor belongs to the document and closeDocument closes it.
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            data.write(buffer, 0, n);
        }
        PdfDocument document = newDocument(data.toByteArray(), password);
        document.parcelFileDescriptor = fd;
        return document;
    }

    /**
     * The password is ignored in this stub, while pdfium uses it to open encrypted documents.
     */
    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        int pages = 0;
        for (Matcher page = PAGE.matcher(text); page.find(); ) {
            pages++;
        }
        // Page objects packed into compressed object streams can't be seen; the page tree's
        // root, which holds the largest count, tells their number then.
        for (Matcher count = COUNT.matcher(text); pages == 0 && count.find(); ) {
            pages = Math.max(pages, Integer.parseInt(count.group(1)));
        }
        if (!text.startsWith("%PDF-") || pages == 0) {
            throw new IOException("File not in PDF format or corrupted.");
        }
        // Without a readable MediaBox a page is US Letter, as in pdfium.
        float[] box = {612, 792};
        // Only the first MediaBox in the file is read, and every page gets that size, whereas
        // pdfium reports each page's own size.
        Matcher mediaBox = MEDIA_BOX.matcher(text);
        if (mediaBox.find()) {
            box[0] = Math.abs(Float.parseFloat(mediaBox.group(3)) - Float.parseFloat(mediaBox.group(1)));
            box[1] = Math.abs(Float.parseFloat(mediaBox.group(4)) - Float.parseFloat(mediaBox.group(2)));
        }
        PdfDocument document = new PdfDocument();
        synchronized (lock) {
            documents.put(document, new Object[]{pages, box});
        }
        return document;
    }

    private static Object[] info(PdfDocument doc) {
        synchronized (lock) {
            return documents.get(doc);
        }
    }

    public int getPageCount(PdfDocument doc) {
        return (Integer) info(doc)[0];
    }

    /**
     * The handle returned is just the page index and no page is loaded, unlike pdfium, which
     * returns a native page pointer.
     */
    public long openPage(PdfDocument doc, int pageIndex) {
        synchronized (lock) {
            doc.mNativePagesPtr.put(pageIndex, (long) pageIndex);
        }
        return pageIndex;
    }

    /** The page size in pixels at the screen's density. */
    public Size getPageSize(PdfDocument doc, int index) {
        float[] box = (float[]) info(doc)[1];
        return new Size((int) (box[0] * mCurrentDpi / 72), (int) (box[1] * mCurrentDpi / 72));
    }

    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        bitmap.eraseColor(Color.WHITE);
    }

    public void closeDocument(PdfDocument doc) {
        synchronized (lock) {
            doc.mNativePagesPtr.clear();
            documents.remove(doc);
            if (doc.parcelFileDescriptor != null) {
                try {
                    doc.parcelFileDescriptor.close();
                } catch (IOException ignored) {
                }
                doc.parcelFileDescriptor = null;
            }
        }
    }

    /** Link annotations are not read: a page shows as one without links. */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        return new ArrayList<>();
    }
}
