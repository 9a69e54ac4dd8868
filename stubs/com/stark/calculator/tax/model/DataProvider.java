// Stand-in for the stark calculator module (not served): city terms and deduction standards.
package com.stark.calculator.tax.model;

import java.util.ArrayList;
import java.util.List;

import cylxx.bbxh.kiet.R;

/**
 * A few cities' contribution bases and rates (approximate recent figures) and the monthly
 * standards of the special additional deductions. The saved deduction list lives for the process.
 */
public class DataProvider {
    public static final int PENSION = 0, MEDICAL = 1, UNEMPLOYMENT = 2, INJURY = 3, MATERNITY = 4, HOUSING_FUND = 5;
    public static final String CUSTOM = "自定义";
    public static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private static final int[] ITEM_NAMES = {R.string.calc_pension, R.string.calc_medical, R.string.calc_unemployment,
            R.string.calc_injury, R.string.calc_maternity, R.string.calc_housing_fund};

    private static ArrayList<DeductionBean> sDeductions;

    /** The cities in letter order, the custom entry first; each call gives fresh copies. */
    public static List<CityWage> getCityWages() {
        CityWage beijing = new CityWage("Beijing", "B", 6821, 35283, 2420, 35283,
                new double[]{8, 2, 0.5, 0, 0, 12}, new double[]{16, 9, 0.5, 0.4, 0.8, 12});
        List<CityWage> list = new ArrayList<>();
        list.add(beijing.copy(CUSTOM, "#"));
        list.add(beijing);
        list.add(new CityWage("Chengdu", "C", 4071, 20355, 2100, 27000,
                new double[]{8, 2, 0.4, 0, 0, 12}, new double[]{16, 7.5, 0.6, 0.2, 0.8, 12}));
        list.add(new CityWage("Guangzhou", "G", 5284, 26421, 2300, 38082,
                new double[]{8, 2, 0.2, 0, 0, 5}, new double[]{16, 5.5, 0.32, 0.2, 0.85, 5}));
        list.add(new CityWage("Hangzhou", "H", 4462, 24930, 2280, 39530,
                new double[]{8, 2, 0.5, 0, 0, 12}, new double[]{14, 9.5, 0.5, 0.2, 0, 12}));
        list.add(new CityWage("Shanghai", "S", 7310, 36549, 2690, 36549,
                new double[]{8, 2, 0.5, 0, 0, 7}, new double[]{16, 9, 0.5, 0.16, 1, 7}));
        list.add(new CityWage("Shenzhen", "S", 2360, 26421, 2360, 41190,
                new double[]{8, 2, 0.3, 0, 0, 5}, new double[]{16, 5.2, 0.7, 0.14, 0.5, 5}));
        return list;
    }

    /** The city a new salary calculation starts with. */
    public static CityWage getDefaultCity() {
        return getCityWages().get(1);
    }

    /** The base rows: social insurance and housing fund, lower and upper limit. */
    public static List<WageRateItem> getWageRateItems(CityWage wage) {
        List<WageRateItem> list = new ArrayList<>();
        list.add(new WageRateItem(R.string.calc_sb_base, PENSION, wage.sbBaseMin, wage.sbBaseMax));
        list.add(new WageRateItem(R.string.calc_gjj_base, HOUSING_FUND, wage.gjjBaseMin, wage.gjjBaseMax));
        return list;
    }

    /** The rate rows: personal and company percent of each insurance and the housing fund. */
    public static List<WageRateItem> getRateItems(CityWage wage) {
        List<WageRateItem> list = new ArrayList<>();
        for (int i = 0; i < ITEM_NAMES.length; i++) {
            list.add(new WageRateItem(ITEM_NAMES[i], i, wage.personalRates[i], wage.companyRates[i]));
        }
        return list;
    }

    public static int getItemName(int index) {
        return ITEM_NAMES[index];
    }

    /** The saved deductions, or the standards with none selected. */
    public static ArrayList<DeductionBean> getDeductions() {
        ArrayList<DeductionBean> list = new ArrayList<>();
        if (sDeductions != null) {
            for (DeductionBean bean : sDeductions) {
                list.add(new DeductionBean(bean.nameRes, bean.amount, bean.selected));
            }
            return list;
        }
        list.add(new DeductionBean(R.string.calc_ded_child, 2000, false));
        list.add(new DeductionBean(R.string.calc_ded_infant, 2000, false));
        list.add(new DeductionBean(R.string.calc_ded_education, 400, false));
        list.add(new DeductionBean(R.string.calc_ded_loan, 1000, false));
        list.add(new DeductionBean(R.string.calc_ded_rent, 1500, false));
        list.add(new DeductionBean(R.string.calc_ded_elderly, 3000, false));
        return list;
    }

    public static void saveDeductions(ArrayList<DeductionBean> deductions) {
        sDeductions = deductions == null ? null : new ArrayList<>(deductions);
    }
}
