/*
 * Builds a new default SaveData on every call: four stat entries, one armor record with two tiers,
 * four single-tier shield records, and an empty equipment list. Each record is filled by writing
 * slots from index 0 upward in the arrays its getters return, and by attaching newly built Float
 * lists for the per-tier values. In every record the count matches the number of slots written.
 * The method keeps no state between calls.
 */
package com.talvovex.app;

import com.talvovex.data.ArmorData;
import com.talvovex.data.ItemData;
import com.talvovex.data.SaveData;
import com.talvovex.data.ShieldData;
import com.talvovex.data.StatEntry;

import java.util.ArrayList;

public class GameDataFactory {
    /**
     * Returns a new object graph each time, so changes a caller makes to one result don't carry
     * into the next call.
     */
    public static SaveData create() {
        SaveData saveData = new SaveData();
        ArrayList<StatEntry> stats = new ArrayList<StatEntry>();


        // Each stat pairs a label with an int and a float that rise in equal steps, 200 and 125,
        // from 300/125 up to 900/500.
        StatEntry statEntry1 = new StatEntry("Small HP", 300, 125.0f);
        StatEntry statEntry2 = new StatEntry("Average HP", 500, 250.0f);
        StatEntry statEntry3 = new StatEntry("Normal HP", 700, 375.0f);
        StatEntry statEntry4 = new StatEntry("Hyper HP", 900, 500.0f);


        // Added smallest first, so the list runs from Small to Hyper.
        stats.add(statEntry1);
        stats.add(statEntry2);
        stats.add(statEntry3);
        stats.add(statEntry4);


        ArrayList<ArmorData> armors = new ArrayList<ArmorData>();
        ArmorData armorData1 = new ArmorData();
        armorData1.setName("Splash of Fury");
        armorData1.setId(0);
        // Count 2 matches the two slots written below in indices and widths and the two values
        // added to levels.
        armorData1.setCount(2);
        int[] indices = armorData1.getIndices();
        float[] widths = armorData1.getWidths();
        ArrayList<Float> levels = new ArrayList<Float>();
        // Slot i of indices, widths and levels describes one tier: tier 0 is 500/200/2, tier 1 is
        // 2000/500/2.
        indices[0] = 500;
        indices[1] = 2000;

        widths[0] = 200;
        widths[1] = 500;

        levels.add(2f);
        levels.add(2f);

        armorData1.setLevels(levels);
        armors.add(armorData1);

        ArrayList<ShieldData> shieldDataArrayList = new ArrayList<ShieldData>();
        ShieldData shieldData1 = new ShieldData();
        shieldData1.setName("Heaven sword");
        shieldData1.setId(0);
        // Every shield uses count 1, writes only slot 0 of its arrays and adds one value to each
        // Float list.
        shieldData1.setCount(1);
        int[] indices1 = shieldData1.getIndices();

        ArrayList<Float> stats2 = new ArrayList<Float>();
        ArrayList<Float> costs1 = new ArrayList<Float>();
        float[] widths2 = shieldData1.getWidths();
        // This shield's single tier is index 4000, width 60, stat 1 and cost 0.2.
        indices1[0] = 4000;


        stats2.add(1f);


        costs1.add(0.2f);

        widths2[0] = 60;

        shieldData1.setStats(stats2);
        shieldData1.setCosts(costs1);

        // The next three shields repeat the same steps; only the name, index and width change:
        // 6000/70, 8000/80 and 12000/100.
        ShieldData shieldData2 = new ShieldData();
        shieldData2.setName("Fury sword");
        shieldData2.setId(0);
        shieldData2.setCount(1);
        int[] indice2 = shieldData2.getIndices();
        float[] widths3 = shieldData2.getWidths();
        ArrayList<Float> stats3 = new ArrayList<Float>();
        ArrayList<Float> costs2 = new ArrayList<Float>();


        indice2[0] = 6000;


        stats3.add(1f);


        costs2.add(0.2f);

        widths3[0] = 70;

        shieldData2.setStats(stats3);

        shieldData2.setCosts(costs2);

        ShieldData shieldData3 = new ShieldData();
        shieldData3.setName("Justice sword");
        shieldData3.setId(0);
        shieldData3.setCount(1);
        int[] indice3 = shieldData3.getIndices();
        float[] widths4 = shieldData3.getWidths();
        ArrayList<Float> stats4 = new ArrayList<Float>();
        ArrayList<Float> costs3 = new ArrayList<Float>();


        indice3[0] = 8000;


        stats4.add(1f);


        costs3.add(0.2f);

        widths4[0] = 80;

        shieldData3.setStats(stats4);

        shieldData3.setCosts(costs3);

        ShieldData shieldData4 = new ShieldData();
        shieldData4.setName("Blood sword");
        shieldData4.setId(0);
        shieldData4.setCount(1);
        int[] indice4 = shieldData4.getIndices();
        float[] widths5 = shieldData4.getWidths();
        ArrayList<Float> stats5 = new ArrayList<Float>();
        ArrayList<Float> costs4 = new ArrayList<Float>();


        indice4[0] = 12000;


        stats5.add(1f);


        costs4.add(0.2f);

        widths5[0] = 100;
        // This shield also passes its arrays back through setIndices and setWidths after writing
        // them.
        shieldData4.setIndices(indice4);

        shieldData4.setWidths(widths5);
        shieldData4.setStats(stats5);

        shieldData4.setCosts(costs4);


        // The resulting list is ordered by index value: 4000, 6000, 8000, 12000.
        shieldDataArrayList.add(shieldData1);
        shieldDataArrayList.add(shieldData2);
        shieldDataArrayList.add(shieldData3);
        shieldDataArrayList.add(shieldData4);
        // The armor list is passed to setShields and the shield list to setWeapons. Equipment
        // starts as an empty list rather than null.
        saveData.setSkills(stats);
        saveData.setShields(armors);
        saveData.setEquipments(new ArrayList<ItemData>());
        saveData.setWeapons(shieldDataArrayList);

        return saveData;
    }
}
