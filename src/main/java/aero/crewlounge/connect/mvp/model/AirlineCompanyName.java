/*
 * Immutable value set once in the constructor with no checks, so null names pass through to the
 * getters unchanged.
 */
package aero.crewlounge.connect.mvp.model;

/**
 * An entry of the airline list: the interface id, interface and company names and the controller
 * that downloads its rosters.
 */
public class AirlineCompanyName {
    private int id;
    private String interfaceName;
    private String companyName;
    private String controllerName;

    /**
     * The arguments are positional and three are Strings, so a swap of interfaceName, companyName
     * and controllerName still compiles.
     */
    public AirlineCompanyName(int id, String interfaceName, String companyName, String controllerName) {
        this.id = id;
        this.interfaceName = interfaceName;
        this.companyName = companyName;
        this.controllerName = controllerName;
    }

    public int getId() {
        return id;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getControllerName() {
        return controllerName;
    }
}
