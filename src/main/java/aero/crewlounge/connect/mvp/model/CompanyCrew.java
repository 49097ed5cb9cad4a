package aero.crewlounge.connect.mvp.model;

import aero.crewlounge.connect.mvp.model.service.CrewListCompany;

import java.util.ArrayList;

/**
 * Компания и список её экипажа.
 */
public class CompanyCrew {

    private String name;
    /**
     * The default empty list is replaced by whatever the constructor is given, which may be null.
     */
    private ArrayList<CrewListCompany> crewList = new ArrayList<>();

    /**
     * Создает новый экземпляр класса <b>CompanyCrew</b>.
     *
     * @param name     название компании
     * @param crewList экипаж компании
     */
    public CompanyCrew(String name, ArrayList<CrewListCompany> crewList) {
        this.name = name;
        // Stored by reference, so later changes to the caller's list show here too.
        this.crewList = crewList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CrewListCompany> getCrewList() {
        return crewList;
    }

    public void setCrewList(ArrayList<CrewListCompany> crewList) {
        this.crewList = crewList;
    }
}
