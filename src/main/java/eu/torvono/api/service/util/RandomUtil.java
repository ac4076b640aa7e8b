/*
 * Builds 20-digit numeric strings through RandomStringUtils. Activation keys and reset keys are
 * made the same way and differ only in which caller uses them.
 */
package eu.torvono.api.service.util;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * Random keys for account activation and password reset.
 */
public final class RandomUtil {

    private static final int KEY_LENGTH = 20;

    private RandomUtil() {
    }

    public static String generateActivationKey() {
        return RandomStringUtils.randomNumeric(KEY_LENGTH);
    }

    public static String generateResetKey() {
        return RandomStringUtils.randomNumeric(KEY_LENGTH);
    }
}
