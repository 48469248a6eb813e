package com.allalix.hfs.repositories.teacher.entities.exam;

import java.io.Serializable;
import java.util.List;

public class KnowledgeContent implements Serializable {
    private List<Year> years;
    private List<Region> regions;

    public List<Year> getYears() {
        return years;
    }

    public void setYears(List<Year> years) {
        this.years = years;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    public static class Year implements Serializable {
        private int year;
        private int count;

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    public static class Region implements Serializable {
        private String name;
        private float rate;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }
    }
}
