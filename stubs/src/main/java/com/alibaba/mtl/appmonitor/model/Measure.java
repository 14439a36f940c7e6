// Stand-in for the app monitor SDK's measure (com.alibaba.mtl.appmonitor.model): a name, a default
// value and its range.
package com.alibaba.mtl.appmonitor.model;

public class Measure {

    public String name;
    public Double constantValue;
    public Double min;
    public Double max;

    public Measure(String name, Double constantValue, Double min, Double max) {
        this.name = name;
        this.constantValue = constantValue;
        this.min = min;
        this.max = max;
    }
}
