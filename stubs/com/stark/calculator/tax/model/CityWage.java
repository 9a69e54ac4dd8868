// Stand-in for the stark calculator module (not served): a city's social insurance and housing fund terms.
package com.stark.calculator.tax.model;

import java.io.Serializable;

/**
 * Contribution bases (yuan a month) and rates (percent of the base) of one city. The rate arrays
 * are indexed by DataProvider.PENSION … DataProvider.HOUSING_FUND.
 */
public class CityWage implements Serializable {
    public String cityName;
    /** Index letter of the city list. */
    public String letter;
    public double sbBaseMin;
    public double sbBaseMax;
    public double gjjBaseMin;
    public double gjjBaseMax;
    public double[] personalRates;
    public double[] companyRates;

    public CityWage(String cityName, String letter, double sbBaseMin, double sbBaseMax, double gjjBaseMin,
                    double gjjBaseMax, double[] personalRates, double[] companyRates) {
        this.cityName = cityName;
        this.letter = letter;
        this.sbBaseMin = sbBaseMin;
        this.sbBaseMax = sbBaseMax;
        this.gjjBaseMin = gjjBaseMin;
        this.gjjBaseMax = gjjBaseMax;
        this.personalRates = personalRates;
        this.companyRates = companyRates;
    }

    public CityWage copy(String name, String letter) {
        return new CityWage(name, letter, sbBaseMin, sbBaseMax, gjjBaseMin, gjjBaseMax,
                personalRates.clone(), companyRates.clone());
    }
}
