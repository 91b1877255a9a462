/*
 * Derives a machine fingerprint by joining the short host name, processor count, normalized OS
 * family, architecture and user name with colons, hashing that text with SHA-256 and returning the
 * first 16 digest bytes as 32 lowercase hex characters. The same inputs give the same string, so a
 * change to any of them yields a different value.
 */
package org.example;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

public class HWIDGenerator {
    public static String generateHWID() throws Exception {
        // 1. Получаем hostname
        String hostname = InetAddress.getLocalHost().getHostName().split("\\.")[0];

        // 2. Получаем количество ядер
        int cpuCores = Runtime.getRuntime().availableProcessors();

        // 3. Получаем ОС (через os.name)
        String osName = normalizeOS(System.getProperty("os.name"));

        // 4. Получаем архитектуру (через os.arch)
        String osArch = System.getProperty("os.arch").toLowerCase(Locale.US);

        // 5. Получаем имя пользователя
        String userName = System.getProperty("user.name");

        // Формируем строку для хеширования
        String data = String.format("%s:%d:%s:%s:%s",
                hostname,
                cpuCores,
                osName,
                osArch,
                userName
        );

        // Генерируем SHA-256 хеш
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(data.getBytes(StandardCharsets.UTF_8));

        // Преобразуем первые 16 байт хеша в hex-строку (32 символа)
        StringBuilder hwid = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            // A negative byte is formatted as unsigned, so 0xAB prints "ab" and each byte adds
            // exactly two characters.
            hwid.append(String.format("%02x", hash[i]));
        }
        return hwid.toString();
    }

    private static String normalizeOS(String os) {
        os = os.toLowerCase();
        if (os.contains("win")) return "windows";
        if (os.contains("mac")) return "darwin";
        if (os.contains("nix") || os.contains("nux")) return "linux";
        // Names outside the three families are lowercased with whitespace removed, so "Free BSD"
        // becomes "freebsd".
        return os.replaceAll("\\s", "");
    }
}
