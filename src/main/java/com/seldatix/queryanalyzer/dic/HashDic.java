/*
 * Base for hash dictionaries that are built from text sources, written to disk with Java
 * serialization, and read back and cached per canonical file path. Subclasses keep chained hash
 * tables in parallel int arrays: hashHeadPosition holds each bucket's first entry index or -1,
 * next links entries in the same bucket, and bitwisehash picks the bucket. compile trims the
 * subclass's arrays and then serializes the whole object. getInstance returns one shared object
 * per file and reads it through readObject only on the first request.
 */
package com.seldatix.queryanalyzer.dic;

import com.seldatix.queryanalyzer.QueryAnalyzerException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * 쿼리분석기에서 사전을 표현하는 최상위 클래스
 * 
 */
public abstract class HashDic implements Serializable {

	static final long serialVersionUID = 892420644258946182L;

	/** 이 사전의 경로 */
	protected String filepath;

	/** default로 설정되어 있는 bucket 개수 */
	protected static int defaultBucketSize = 1024 * 256;

	/** hash function의 seed값 */
	protected final int HASH_SEED = 1159241;

	/** bucket 수 */
	protected int bucketSize;

	/** dictionary size */
	protected int capacity;

	/** used dictionary size */
	protected int used;

	/** hash값의 head를 가리키는 위치 저장 */
	protected int[] hashHeadPosition;

	/** 다음 bucket의 위치를 가리킴 */
	protected int[] next;

	/** 이 dictionary의 원천 파일들의 이름을 저장하기 위한 변수 */
	protected String[] sourcefiles;

	/** 이 dictionary instance 캐시를 위한 변수 */
	static HashMap<String, HashDic> instances;

	public abstract boolean freeMemory();

	public abstract boolean loadTxtFile(String sourcefile);

	/**
	 * compile calls this right before writing, so the stored object is whatever the subclass
	 * leaves after shrinking its arrays.
	 */
	protected abstract void trim();

	public abstract void reload() throws QueryAnalyzerException;

	static {
		instances = new HashMap<String, HashDic>();
	}

	public static synchronized HashDic getInstance(String filename)
			throws QueryAnalyzerException {
		HashDic result = null;
		String key = null;

		try {
			// The canonical path lets different spellings of the same file, such as a relative and
			// an absolute path, share one cache entry; a failure here is rethrown unchecked.
			key = new File(filename).getCanonicalPath();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}

		// This method and getObject both lock on the class, so two threads asking for the same new
		// file can't both read it and cache two objects.
		if (instances.containsKey(key)) {
			result = instances.get(key);
		} else {
			result = getObject(result, key);
		}
		return result;

	}

	private static synchronized HashDic getObject(HashDic result, String key)
			throws QueryAnalyzerException {
		// If reading fails, the exception leaves before put, so nothing is cached and the next
		// call tries the file again.
		result = readObject(key);
		// The stored path is replaced by the canonical key, and that is the path reload later
		// reads from.
		result.setFilepath(key);
		instances.put(key, result);
		return result;
	}

	/** 사전의 원천 파일 경로가 이름이 저장된 sourcefiles 배열에 add */
	protected boolean addSource(String source) {
		String[] newSources = null;
		if (sourcefiles == null) {
			sourcefiles = new String[] { source };
		} else {
			// Each addition copies into an array one slot longer, so sources stay in the order
			// they were added.
			newSources = new String[sourcefiles.length + 1];
			System.arraycopy(sourcefiles, 0, newSources, 0, sourcefiles.length);
			newSources[sourcefiles.length] = source;
			sourcefiles = newSources;
		}

		return true;
	}

	protected final int bitwisehash(final char[] word) {
		int h = HASH_SEED; // Arbitrary, nonzero
		for (int i = 0; i < word.length; i++)
			h ^= (h << 5) + word[i] + (h >> 2);
		// Masking the sign bit keeps the remainder non-negative, so the result is always a valid
		// bucket index from 0 to bucketSize - 1.
		return (h & 0x7FFFFFFF) % bucketSize;
	}

	/** 사전을 파일 형태로 복사해놓기 위해서 */
	public final void compile(String outfile) {

		// The path is set before writing, so the serialized object carries its own file path.
		setFilepath(outfile);
		// Trimming first keeps unused array slots out of the written file.
		this.trim();

		ObjectOutputStream out = null;
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(outfile));
			out = new ObjectOutputStream(bos);
			out.writeObject(this);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("경로를 찾을 수 없습니다. : " + outfile);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("파일 생성 중 오류가 발생했습니다. : "
					+ outfile);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 사전파일을 읽어들여서 해당 객체를 생성함 */
	public static final HashDic readObject(String infile)
			throws QueryAnalyzerException {

		HashDic obj = null;
		try (FileInputStream fis = new FileInputStream(infile);
				ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(fis))) {
			// A ClassCastException here means the file holds an object that is not a HashDic.
			obj = (HashDic) in.readObject();
		} catch (FileNotFoundException e) {
			throw new QueryAnalyzerException("사전 파일 " + infile
					+ "를 찾을 수 없습니다.");
		} catch (IOException e) {
			throw new QueryAnalyzerException("사전 파일 " + infile
					+ "을 읽는 도중 오류가 발생했습니다.");
		} catch (ClassNotFoundException e) {
			throw new QueryAnalyzerException("사전 파일 " + infile
					+ "의 클래스를 찾을 수 없습니다.");
		} catch (ClassCastException e) {
			throw new QueryAnalyzerException("사전 파일 " + infile
					+ "의 클래스가 호환되지 않습니다.");
		}
		System.out.println("[질의분석기]사전 파일 " + infile + "을 열었습니다.");
		return obj;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}
}
