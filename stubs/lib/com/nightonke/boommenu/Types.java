// Stand-in for the BoomMenu library's types (not served here). The stand-in button looks the same
// whatever type is chosen.
package com.nightonke.boommenu;

public class Types {

    public enum BoomType { LINE, PARABOLA, HORIZONTAL_THROW, PARABOLA_2, HORIZONTAL_THROW_2 }

    public enum ButtonType { CIRCLE, HAM }

    public enum OrderType { DEFAULT }

    public enum PlaceType { CIRCLE_1_1, CIRCLE_9_1, CIRCLE_9_2, HAM_3_1 }
}
