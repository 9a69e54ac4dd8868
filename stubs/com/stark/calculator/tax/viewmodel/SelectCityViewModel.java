// Stand-in for the stark calculator module (not served): the city list of the city picker.
package com.stark.calculator.tax.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.stark.calculator.tax.model.CityWage;
import com.stark.calculator.tax.model.DataProvider;

import java.util.List;

public class SelectCityViewModel extends ViewModel {
    public final List<CityWage> cityList = DataProvider.getCityWages();
    public final MutableLiveData<List<CityWage>> cityListData = new MutableLiveData<>();

    public SelectCityViewModel() {
        cityListData.setValue(cityList);
    }
}
