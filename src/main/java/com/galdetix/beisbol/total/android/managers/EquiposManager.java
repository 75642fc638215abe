/*
 * Maps a numeric team id to the team's full name.
 */
package com.galdetix.beisbol.total.android.managers;

public class EquiposManager {

    public static String getNombreEquipoById(int id) {
        String result = null;
        // Ids 1 to 4 and 6 to 9 have names. Id 5 and every other value fall to default and return
        // null, so callers must handle a null name. These are the same ids that
        // LogosViewManager.loadLogos uses.
        switch (id) {
            case 8:
                result = "Tigres de Aragua";
                break;
            case 1:
                result = "Leones del Caracas";
                break;
            case 2:
                result = "Tiburones de La Guaira";
                break;
            case 3:
                result = "Navegantes del Magallanes";
                break;
            case 4:
                result = "Caribes de Anzoátegui";
                break;
            case 6:
                result = "Bravos de Margarita";
                break;
            case 7:
                result = "Aguilas del Zulia";
                break;
            case 9:
                result = "Cardenales de Lara";
                break;
            default:
                break;
        }

        return result;

    }
}
