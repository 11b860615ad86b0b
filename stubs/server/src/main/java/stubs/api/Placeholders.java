// Stand-in for the app's web API, used by runs and tests on this machine.
// Makes the placeholder media served under /files/ on the fly: solid-colour images, a one-page PDF, mp4 bytes, a small HTML page.
package stubs.api;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * Builds placeholder file contents from a name alone: make lowercases the text after the last dot,
 * picks a MIME type and passes the name to the matching generator, giving null for any other
 * extension. The same name always yields the same bytes, since the image hue comes from the name's
 * hash. The PDF keeps its xref offsets right by reducing the name to ASCII, so character counts
 * equal ISO-8859-1 byte counts.
 */
final class Placeholders {
    private Placeholders() {
    }

    /** The file for a name by its extension, or null when the extension is not one of the served kinds. */
    static ApiServer.Upload make(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        String ext = lower.contains(".") ? lower.substring(lower.lastIndexOf('.') + 1) : "";
        switch (ext) {
            case "png":
                return new ApiServer.Upload(name, "image/png", image(name, "png"));
            case "jpg":
            case "jpeg":
                return new ApiServer.Upload(name, "image/jpeg", image(name, "jpg"));
            case "pdf":
                return new ApiServer.Upload(name, "application/pdf", pdf(name));
            case "mp4":
                return new ApiServer.Upload(name, "video/mp4", mp4(name));
            case "html":
                String html = "<!DOCTYPE html><html><head><title>" + name + "</title></head><body><h1>" + name
                        + "</h1><p>Placeholder page of the API stand-in.</p></body></html>";
                return new ApiServer.Upload(name, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            default:
                return null;
        }
    }

    /** A 640x360 image in a colour taken from the name. */
    static byte[] image(String name, String format) {
        BufferedImage img = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.55f, 0.8f));
        g.fillRect(0, 0, 640, 360);
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A valid one-page PDF showing the file name. */
    static byte[] pdf(String name) {
        String text = name.replaceAll("[^A-Za-z0-9 ._-]", "_");
        String stream = "BT /F1 24 Tf 72 720 Td (" + text + ") Tj 0 -40 Td /F1 14 Tf (Placeholder document of the API stand-in.) Tj ET";
        List<String> objs = new ArrayList<>();
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>");
        objs.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(sb.length());
            sb.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** An ftyp box and a free box: mp4-typed bytes, not a playable video. */
    static byte[] mp4(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        out.writeBytes(ftyp);
        byte[] note = ("placeholder video " + name).getBytes(StandardCharsets.UTF_8);
        int size = 8 + note.length + 1024;
        out.writeBytes(new byte[]{(byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size, 'f', 'r', 'e', 'e'});
        out.writeBytes(note);
        out.writeBytes(new byte[1024]);
        return out.toByteArray();
    }
}
