package it.solnolia.webus.model;

/**
 * classe utilizzata nel menu delle impostazioni
 *
 */
public class SettingMenuItem
{
    /**
     * The only state of a settings menu entry is its displayed name.
     */
    private String name;

    public SettingMenuItem(String name)
    {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
