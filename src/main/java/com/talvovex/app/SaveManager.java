/*
 * Reads and writes game data in the app's internal files directory, from assets, and by
 * external-storage path. Two formats are used: Java object serialization through saveObject,
 * loadSerializable and loadAssetObject, and a hand-built binary layout through DataOutputStream
 * and DataInputStream. The shop layout is five count-prefixed sections in fixed order (skills,
 * equipments, weapons, armors, shields), each written by one private write method and read back by
 * its matching read method, so any change to a writer must be mirrored in its reader. Profiles use
 * a separate fixed record of 28 bytes.
 */
package com.talvovex.app;

import android.content.Context;
import android.os.Environment;

import com.talvovex.data.ArmorData;
import com.talvovex.data.ItemData;
import com.talvovex.data.ListItemData;
import com.talvovex.data.SaveData;
import com.talvovex.data.ShieldData;
import com.talvovex.data.StatEntry;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class SaveManager {

	/**
	 * Joins the external storage root and the name with a slash; nothing checks that the file
	 * exists or that storage is mounted.
	 */
	public static String externalPath(String fileName) {
		return Environment.getExternalStorageDirectory() + "/" + fileName;
	}
	
    /**
     * Looks in the internal files directory only; a missing file is a no-op and the boolean from
     * delete() is discarded, so a failed delete goes unnoticed.
     */
    public static void deleteFile(Context context, String fileName) {
		File file = new File(context.getFilesDir(), fileName);
        if (file.exists()) {
            file.delete();
        }
    }
	
	/**
	 * Returns false for a directory of that name as well as for a missing entry, which lets the
	 * loaders below return null instead of throwing.
	 */
	public static boolean fileExists(File dir, String fileName) {
		File file = new File(dir, fileName);
		return file.exists() && file.isFile();
	}
	
	/**
	 * The caller owns the returned stream and must close it; a missing file throws
	 * FileNotFoundException rather than returning null.
	 */
	public static InputStream openFileStream(File dir, String fileName) throws FileNotFoundException {
		return new FileInputStream(new File(dir, fileName));
    }

	public static InputStream openExternalStream(String fileName) throws FileNotFoundException {
		String path = externalPath(fileName);
		return new FileInputStream(path);
	}
	
	/**
	 * Returns null when the file is absent, but a present file that cannot be read, or whose class
	 * is unknown, throws IOException or ClassNotFoundException to the caller. Closing the
	 * ObjectInputStream also closes the underlying stream, which try-with-resources then closes
	 * again harmlessly.
	 */
	public static Serializable loadSerializable(Context context, String fileName) throws IOException, ClassNotFoundException {
		Serializable result = null;
		if (fileExists(context.getFilesDir(), fileName)) {
			try (InputStream is = openFileStream(context.getFilesDir(), fileName)) {
				ObjectInputStream ois = new ObjectInputStream(is);
				result = (Serializable)ois.readObject();
				ois.close();
			}
		}
		return result;
	}
	
	/**
	 * Unlike loadSerializable, a missing asset throws instead of returning null.
	 */
	public static Serializable loadAssetObject(Context context, String fileName) throws IOException, ClassNotFoundException {
		try (InputStream is = context.getAssets().open(fileName)) {
			ObjectInputStream ois = new ObjectInputStream(is);
			Serializable result = (Serializable)ois.readObject();
			ois.close();
			return result;
		}
	}
	
	/**
	 * Opening the FileOutputStream truncates any existing file, so a failure during writeObject
	 * leaves a partial file that loadSerializable will later fail on with an exception.
	 */
	public static void saveObject(Context context, Serializable obj, String fileName) throws IOException {
		try (FileOutputStream fos = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(obj);
			oos.flush();
			oos.close();
		}
	}
	
	/**
	 * Writes the five shop sections to the named file in the order loadShop reads them. The
	 * pairings are: equipments through writeItemData, weapons through writeShieldData, armors
	 * through writeListItemData and shields through writeArmorData, and loadShop uses the same
	 * pairs.
	 */
	public static void saveShopTo(Context context, SaveData data, String shopFile) {
		try (FileOutputStream fos = new FileOutputStream(new File(context.getFilesDir(), shopFile))) {
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			DataOutputStream dos = new DataOutputStream(bos);
			writeStatEntries(data.getSkills(), dos);
			writeItemData(data.getEquipments(), dos);
			writeShieldData(data.getWeapons(), dos);
			writeListItemData(data.getArmors(), dos);
			writeArmorData(data.getShields(), dos);
			// Closing the DataOutputStream flushes the BufferedOutputStream into fos;
			// try-with-resources closes only fos, so without this line the buffered bytes would be
			// lost.
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as saveShopTo with the file name fixed to shop.
	 */
	public static void saveShop(Context context, SaveData data) {
		try (FileOutputStream fos = new FileOutputStream(new File(context.getFilesDir(), "shop"))) {
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			DataOutputStream dos = new DataOutputStream(bos);
			writeStatEntries(data.getSkills(), dos);
			writeItemData(data.getEquipments(), dos);
			writeShieldData(data.getWeapons(), dos);
			writeListItemData(data.getArmors(), dos);
			writeArmorData(data.getShields(), dos);
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the five lists directly instead of a SaveData and writes them to the same shop file in
	 * the same order and format, so a reader cannot tell which method wrote it.
	 */
	public static void saveShopLists(Context context, ArrayList<StatEntry> skills, 
			ArrayList<ItemData> equipments, ArrayList<ShieldData> weapons, 
			ArrayList<ListItemData> armors, ArrayList<ArmorData> shields) {
		try (FileOutputStream fos = new FileOutputStream(new File(context.getFilesDir(), "shop"))) {
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			DataOutputStream dos = new DataOutputStream(bos);
			writeStatEntries(skills, dos);
			writeItemData(equipments, dos);
			writeShieldData(weapons, dos);
			writeListItemData(armors, dos);
			writeArmorData(shields, dos);
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveProfile(Context context, com.talvovex.enemy.SaveData data) {
		// The file name ends with the hits value, e.g. hits 3 writes profile3, so loadProfile must
		// be given the matching name.
		try (FileOutputStream fos = new FileOutputStream(new File(context.getFilesDir(), "profile" + data.hits))) {
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			DataOutputStream dos = new DataOutputStream(bos);
			// Record layout, read back in this order by loadProfile: four ints, one long, one
			// float, 4*4 + 8 + 4 = 28 bytes.
			dos.writeInt(data.hits);
			dos.writeInt(data.coins);
			dos.writeInt(data.unlockedRow);
			dos.writeInt(data.unlockedCol);
			dos.writeLong(data.playTime);
			dos.writeFloat(data.energy);
			dos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file is absent. If a read fails midway, the exception is printed and
	 * the partly filled object is returned anyway, e.g. a 12-byte file yields hits, coins and
	 * unlockedRow, with the other fields left as the constructor set them.
	 */
	public static com.talvovex.enemy.SaveData loadProfile(Context context, String profileFile) {
		com.talvovex.enemy.SaveData data = null;
		if (!fileExists(context.getFilesDir(), profileFile)) return null;
		try (InputStream is = openFileStream(context.getFilesDir(), profileFile)) {
			DataInputStream dis = new DataInputStream(is);
			data = new com.talvovex.enemy.SaveData();
			data.hits = dis.readInt();
			data.coins = dis.readInt();
			data.unlockedRow = dis.readInt();
			data.unlockedCol = dis.readInt();
			data.playTime = dis.readLong();
			data.energy = dis.readFloat();
			dis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return data;
	}

	/**
	 * Reads from the APK assets, not from the files directory that the save methods write to.
	 * Sections are read in fixed order; on failure the sections read so far are kept and the later
	 * setters are never called.
	 */
	public static SaveData loadShop(Context context, String assetPath) {
		SaveData saveData = new SaveData();
		try (InputStream is = context.getAssets().open(assetPath)) {
			DataInputStream dis = new DataInputStream(is);
			saveData.setSkills(readStatEntries(dis));
			saveData.setEquipments(readItemData(dis));
			saveData.setWeapons(readShieldData(dis));
			saveData.setArmors(readListItemData(dis));
			saveData.setShields(readArmorData(dis));
			dis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return saveData;
	}
	
	private static ArrayList<StatEntry> readStatEntries(DataInputStream dis) throws IOException {
		ArrayList<StatEntry> items = new ArrayList<StatEntry>();
		// The count prefix drives the loop, so a corrupt count either throws EOFException once the
		// data runs out or, if negative, yields an empty list.
		int count = dis.readInt();
		for (int i = 0; i < count; i++) {
			// Java evaluates arguments left to right, so name, level and value are consumed in
			// exactly the order writeStatEntries emits them.
			items.add(new StatEntry(dis.readUTF(), dis.readInt(), dis.readFloat()));
		}
		return items;
	}
	private static void writeStatEntries(ArrayList<StatEntry> items, DataOutputStream dos) throws IOException {
		// As in every write method here, a null list and an empty list both write count 0, so both
		// read back as an empty list, never null.
		if (items == null || items.size() == 0) {
			dos.writeInt(0);
			return;
		}
		dos.writeInt(items.size());
		for (StatEntry item : items) {
			// writeUTF uses a two-byte length prefix, so a name over 65535 encoded bytes throws
			// UTFDataFormatException.
			dos.writeUTF(item.getName());
			dos.writeInt(item.getLevel());
			dos.writeFloat(item.getValue());
		}
	}
	
	// Reads name, id, count, stage and the two flags per entry, as writeItemData writes them.
	private static ArrayList<ItemData> readItemData(DataInputStream dis) throws IOException {
		ArrayList<ItemData> items = new ArrayList<ItemData>();
		int count = dis.readInt();
		for (int i = 0; i < count; i++) {
			ItemData item = new ItemData();
			item.setName(dis.readUTF());
			item.setId(dis.readInt());
			item.setCount(dis.readInt());
			item.setStage(dis.readInt());
			item.setActive(dis.readBoolean());
			item.setLocked(dis.readBoolean());
			
			// Array sizes come from the count already read, and a negative count throws
			// NegativeArraySizeException here. Each element then takes one int and five floats, 24
			// bytes, e.g. count 2 adds 48 bytes after the header.
			int[] indices = new int[item.getCount()];
	        float[] widths = new float[item.getCount()];
	        float[] heights = new float[item.getCount()];
	        float[] xs = new float[item.getCount()];
	        float[] ys = new float[item.getCount()];
	        float[] angles = new float[item.getCount()];
	        
			for (int j = 0; j < item.getCount(); j++) {
		        indices[j] = dis.readInt();
		        widths[j] = dis.readFloat();
		        heights[j] = dis.readFloat();
		        xs[j] = dis.readFloat();
		        ys[j] = dis.readFloat();
		        angles[j] = dis.readFloat();
			}
			item.setIndices(indices);
			item.setWidths(widths);
			item.setHeights(heights);
			item.setXs(xs);
			item.setYs(ys);
			item.setAngles(angles);
			items.add(item);
		}
		return items;
	}
	
	/**
	 * Every per-element array must hold at least getCount() entries or writing throws
	 * ArrayIndexOutOfBoundsException; entries beyond the count are not saved.
	 */
	private static void writeItemData(ArrayList<ItemData> items, DataOutputStream dos) throws IOException {
		if (items == null || items.size() == 0) {
			dos.writeInt(0);
			return;
		}
		dos.writeInt(items.size());
		for (ItemData item : items) {
			dos.writeUTF(item.getName());
			dos.writeInt(item.getId());
			dos.writeInt(item.getCount());
			dos.writeInt(item.getStage());
			dos.writeBoolean(item.isActive());
			dos.writeBoolean(item.isLocked());
			for (int j = 0; j < item.getCount(); j++) {
				dos.writeInt(item.getIndices()[j]);
				dos.writeFloat(item.getWidths()[j]);
				dos.writeFloat(item.getHeights()[j]);
				dos.writeFloat(item.getXs()[j]);
				dos.writeFloat(item.getYs()[j]);
				dos.writeFloat(item.getAngles()[j]);
			}
		}
	}

	private static ArrayList<ShieldData> readShieldData(DataInputStream dis) throws IOException {
		ArrayList<ShieldData> items = new ArrayList<ShieldData>();
		int count = dis.readInt();
		for (int i = 0; i < count; i++) {
			ShieldData item = new ShieldData();
			item.setName(dis.readUTF());
			item.setId(dis.readInt());
			item.setCount(dis.readInt());
			item.setStage(dis.readInt());
			item.setActive(dis.readBoolean());
			item.setLocked(dis.readBoolean());
			
			// Per element: one int and seven floats, 32 bytes, with stat and cost kept in lists
			// rather than arrays.
			int[] indices = new int[item.getCount()];
	        float[] widths = new float[item.getCount()];
	        float[] heights = new float[item.getCount()];
	        float[] xs = new float[item.getCount()];
	        float[] ys = new float[item.getCount()];
	        float[] angles = new float[item.getCount()];
	        ArrayList<Float> stats = new ArrayList<Float>();
	        ArrayList<Float> costs = new ArrayList<Float>();
	        
			for (int j = 0; j < item.getCount(); j++) {
		        indices[j] = dis.readInt();
		        widths[j] = dis.readFloat();
		        heights[j] = dis.readFloat();
		        xs[j] = dis.readFloat();
		        ys[j] = dis.readFloat();
		        angles[j] = dis.readFloat();
				stats.add(dis.readFloat());
				costs.add(dis.readFloat());
			}
			item.setIndices(indices);
			item.setWidths(widths);
			item.setHeights(heights);
			item.setXs(xs);
			item.setYs(ys);
			item.setAngles(angles);
			item.setStats(stats);
			item.setCosts(costs);
			items.add(item);
		}
		return items;
	}

	private static void writeShieldData(ArrayList<ShieldData> items, DataOutputStream dos) throws IOException {
		if (items == null || items.size() == 0) {
			dos.writeInt(0);
			return;
		}
		dos.writeInt(items.size());
		for (ShieldData item : items) {
			dos.writeUTF(item.getName());
			dos.writeInt(item.getId());
			dos.writeInt(item.getCount());
			dos.writeInt(item.getStage());
			dos.writeBoolean(item.isActive());
			dos.writeBoolean(item.isLocked());
			for (int j = 0; j < item.getCount(); j++) {
		        dos.writeInt(item.getIndices()[j]);
		        dos.writeFloat(item.getWidths()[j]);
		        dos.writeFloat(item.getHeights()[j]);
		        dos.writeFloat(item.getXs()[j]);
		        dos.writeFloat(item.getYs()[j]);
		        dos.writeFloat(item.getAngles()[j]);
				// get(j) unboxes the Float, so a null entry throws NullPointerException; both
				// lists need at least getCount() entries.
				dos.writeFloat(item.getStats().get(j));
				dos.writeFloat(item.getCosts().get(j));
			}
		}
	}

	/**
	 * This record has a level instead of a stage and carries no active or locked flags, so its
	 * header is shorter than the other item types; each element is one int and six floats, 28
	 * bytes.
	 */
	private static ArrayList<ListItemData> readListItemData(DataInputStream dis) throws IOException {
		ArrayList<ListItemData> items = new ArrayList<ListItemData>();
		int count = dis.readInt();
		for (int i = 0; i < count; i++) {
			ListItemData item = new ListItemData();
			item.setName(dis.readUTF());
			item.setId(dis.readInt());
			item.setCount(dis.readInt());
			item.setLevel(dis.readInt());
			
			int[] indices = new int[item.getCount()];
	        float[] widths = new float[item.getCount()];
	        float[] heights = new float[item.getCount()];
	        float[] xs = new float[item.getCount()];
	        float[] ys = new float[item.getCount()];
	        float[] angles = new float[item.getCount()];
	        ArrayList<Float> values = new ArrayList<Float>();
	        
			for (int j = 0; j < item.getCount(); j++) {
		        indices[j] = dis.readInt();
		        widths[j] = dis.readFloat();
		        heights[j] = dis.readFloat();
		        xs[j] = dis.readFloat();
		        ys[j] = dis.readFloat();
		        angles[j] = dis.readFloat();
				values.add(dis.readFloat());
			}
			item.setIndices(indices);
			item.setWidths(widths);
			item.setHeights(heights);
			item.setXs(xs);
			item.setYs(ys);
			item.setAngles(angles);
			item.setValues(values);
			items.add(item);
		}
		return items;
	}
	
	private static void writeListItemData(ArrayList<ListItemData> items, DataOutputStream dos) throws IOException {
		if (items == null || items.size() == 0) {
			dos.writeInt(0);
			return;
		}
		dos.writeInt(items.size());
		for (ListItemData item : items) {
			dos.writeUTF(item.getName());
			dos.writeInt(item.getId());
			dos.writeInt(item.getCount());
			dos.writeInt(item.getLevel());
			for (int j = 0; j < item.getCount(); j++) {
		        dos.writeInt(item.getIndices()[j]);
		        dos.writeFloat(item.getWidths()[j]);
		        dos.writeFloat(item.getHeights()[j]);
		        dos.writeFloat(item.getXs()[j]);
		        dos.writeFloat(item.getYs()[j]);
		        dos.writeFloat(item.getAngles()[j]);
				dos.writeFloat(item.getValues().get(j));
			}
		}
	}
	
	/**
	 * Elements hold only index, width, angle and level, one int and three floats, 16 bytes each;
	 * ArmorData gets no heights, xs or ys from this file.
	 */
	private static ArrayList<ArmorData> readArmorData(DataInputStream dis) throws IOException {
		ArrayList<ArmorData> items = new ArrayList<ArmorData>();
		int count = dis.readInt();
		for (int i = 0; i < count; i++) {
			ArmorData item = new ArmorData();
			item.setName(dis.readUTF());
			item.setId(dis.readInt());
			item.setCount(dis.readInt());
			item.setStage(dis.readInt());
			item.setActive(dis.readBoolean());
			item.setLocked(dis.readBoolean());

			int[] indices = new int[item.getCount()];
	        float[] widths = new float[item.getCount()];
	        float[] angles = new float[item.getCount()];
	        ArrayList<Float> levels = new ArrayList<Float>();
			for (int j = 0; j < item.getCount(); j++) {
				indices[j] = dis.readInt();
				widths[j] = dis.readFloat();
				angles[j] = dis.readFloat();
				levels.add(dis.readFloat());
			}
			item.setIndices(indices);
			item.setWidths(widths);
			item.setAngles(angles);
			item.setLevels(levels);
			items.add(item);
		}
		return items;
	}
	
	private static void writeArmorData(ArrayList<ArmorData> items, DataOutputStream dos) throws IOException {
		if (items == null || items.size() == 0) {
			dos.writeInt(0);
			return;
		}
		dos.writeInt(items.size());
		for (ArmorData item : items) {
			dos.writeUTF(item.getName());
			dos.writeInt(item.getId());
			dos.writeInt(item.getCount());
			dos.writeInt(item.getStage());
			dos.writeBoolean(item.isActive());
			dos.writeBoolean(item.isLocked());
			for (int j = 0; j < item.getCount(); j++) {
				dos.writeInt(item.getIndices()[j]);
				dos.writeFloat(item.getWidths()[j]);
				dos.writeFloat(item.getAngles()[j]);
				dos.writeFloat(item.getLevels().get(j));
			}
		}
	}
}
