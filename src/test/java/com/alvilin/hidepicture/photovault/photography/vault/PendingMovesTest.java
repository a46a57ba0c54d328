/*
 * Checks that opening the gallery completes recorded moves whose file is still at the original
 * path, leaving each file at its hide path with its bytes and nothing at the original. A row whose
 * file already sits at the hide path is left alone, even though a file now exists at its original
 * path.
 */
package com.alvilin.hidepicture.photovault.photography.vault;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class PendingMovesTest extends VaultTest {
    @Test
    public void openingTheVaultCompletesRecordedMoves() throws Exception {
        File photo = hidden("photos", "p.jpg", false), video = hidden("videos", "v.mp4", false);
        byte[] bytes = Files.readAllBytes(new File(orig, "v.mp4").toPath());
        // a finished move is left alone, even with a file back at its original path
        File done = hidden("photos", "q.jpg", true);
        Files.write(new File(orig, "q.jpg").toPath(), bytes);
        long size = done.length();
        open();
        assertFalse(new File(orig, "p.jpg").exists());
        assertFalse(new File(orig, "v.mp4").exists());
        byte[] jpeg = Files.readAllBytes(photo.toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the moved photo is still a readable
        // JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertArrayEquals(bytes, Files.readAllBytes(video.toPath()));
        assertArrayEquals(bytes, Files.readAllBytes(new File(orig, "q.jpg").toPath()));
        assertEquals(size, done.length());
    }
}
