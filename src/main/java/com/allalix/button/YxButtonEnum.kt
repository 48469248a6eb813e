/*
 * Maps button identifiers to integer codes; NONE is 0x00 and the others run consecutively from
 * 0x0B to 0x21.
 */
package com.allalix.button

enum class YxButtonEnum(val value: Int) {
    NONE(0x00),
    BUTTON_1_A(0x0B),
    BUTTON_1_B(0x0C),
    BUTTON_1_C(0x0D),
    BUTTON_1_T(0x0E),
    BUTTON_1_D(0x0F),
    BUTTON_1_E(0x10),
    BUTTON_1_O(0x11),
    BUTTON_1_Q(0x12),
    BUTTON_1_F(0x13),
    BUTTON_1_P(0x14),
    BUTTON_1_G(0x15),
    BUTTON_1_K(0x16),
    BUTTON_1_M(0x17),
    BUTTON_1_H(0x18),
    BUTTON_1_N(0x19),
    BUTTON_1_V(0x1A),
    BUTTON_1_AB(0x1B),
    BUTTON_1_CT(0x1C),
    BUTTON_1_DE(0x1D),
    BUTTON_1_OQ(0x1E),
    BUTTON_1_FP(0x1F),
    BUTTON_1_KM(0x20),
    BUTTON_1_HN(0x21);

    companion object {
        /**
         * Scans the constants in order; an unknown code such as 0x05 falls back to NONE instead of
         * throwing.
         */
        fun fromValue(value: Int): YxButtonEnum {
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
