/*
 * Runs a startup authorization check. It computes the machine fingerprint and stores it in
 * hwid.txt under the Tesseract folder in APPDATA. It then downloads a newline-separated allow list
 * and deletes ese.txt from that folder when the fingerprint is missing from the list. Any
 * exception, including a failed download, is printed and shown in an error dialog, and in that
 * case ese.txt is left in place.
 */
package org.example;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;

import javax.swing.JOptionPane;

public class Main {
    private static final String HWID_LIST_URL = "https://hwid-list.example/lists/main/users.txt";
    private static final String TESSERACT_DIR = "Tesseract";
    private static final String HWID_FILE = "hwid.txt";
    private static final String DOWNLOADED_FILE = "ese.txt";

    public static void main(String[] args) {
        try {
            // Получаем путь к %appdata%/Tesseract
            String appData = System.getenv("APPDATA");
            // When APPDATA is unset, the null parent makes Tesseract resolve relative to the
            // working directory.
            File tesseractDir = new File(appData, TESSERACT_DIR);
            File hwidFile = new File(tesseractDir, HWID_FILE);
            File eseFile = new File(tesseractDir, DOWNLOADED_FILE);

            // 1. Получаем актуальный HWID
            String currentHwid = HWIDGenerator.generateHWID();
            String savedHwid = "";

            // 2. Проверяем/создаем hwid.txt
            if (hwidFile.exists()) {
                // Trimming ignores a trailing newline left by manual edits.
                savedHwid = new String(Files.readAllBytes(hwidFile.toPath())).trim();

                if (!savedHwid.equals(currentHwid)) {
                    // Обновляем HWID
                    try (FileWriter writer = new FileWriter(hwidFile)) {
                        writer.write(currentHwid);
                    }
                    // From here savedHwid always equals currentHwid, so the stored file never
                    // changes the outcome.
                    savedHwid = currentHwid;
                }
            } else {
                // Создаем папку Tesseract
                tesseractDir.mkdirs();

                // Создаем hwid.txt
                try (FileWriter writer = new FileWriter(hwidFile)) {
                    writer.write(currentHwid);
                }
                savedHwid = currentHwid;
            }

            // 3. Получаем список разрешенных HWID
            String allowedHwids = getContentFromURL(System.getProperty("hwid.list.url", HWID_LIST_URL));
            boolean hwidFound = false;

            // 4. Проверяем HWID в списке
            if (allowedHwids != null && !allowedHwids.isEmpty()) {
                String[] hwidList = allowedHwids.split("\n");
                for (String allowedHwid : hwidList) {
                    // Matching is exact and case-sensitive, so an uppercase entry never matches
                    // the lowercase hex id.
                    if (allowedHwid.trim().equals(savedHwid)) {
                        hwidFound = true;
                        break;
                    }
                }
            }

            // 5. Удаляем ese.txt если HWID не найден
            if (!hwidFound && eseFile.exists()) {
                Files.delete(eseFile.toPath());
                System.out.println("Файл ese.txt удален из-за неавторизованного доступа");
            }

        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Ошибка: " + e.getMessage(),
                    "Ошибка", JOptionPane.ERROR_MESSAGE);
        }
    }

    private static String getContentFromURL(String urlString) throws IOException {
        StringBuilder content = new StringBuilder();
        URL url = new URL(urlString);

        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(url.openStream()))) {

            String line;
            while ((line = in.readLine()) != null) {
                // readLine strips CR and LF terminators, and re-adding "\n" lets the split in main
                // work for either line ending.
                content.append(line).append("\n");
            }
        }

        return content.toString();
    }
}
