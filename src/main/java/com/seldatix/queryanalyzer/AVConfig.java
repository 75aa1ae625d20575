/*
 * Reads an XML config file and builds one AV for each element child of the root, copying its known
 * attributes into AV fields. It makes dic paths absolute under qaHome and maps modType names to
 * QAConst codes. Parse and file errors become QueryAnalyzerException. A name other than "ALL" cuts
 * the list down to the single AV with that name, or throws if none has it.
 */
package com.seldatix.queryanalyzer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AVConfig{
	private AV[] avList;

	public AVConfig(String qaHome, String configFilePath) throws QueryAnalyzerException{
		// Passing "ALL" keeps every AV entry.
		this(qaHome, configFilePath, "ALL");
	}
	
	public AVConfig(String qaHome, String configFilePath, String oneAVName) throws QueryAnalyzerException{		
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder domBuilder;
		try {
			// do not resolve external entities or DTDs from the config file
			domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			domFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			domFactory.setExpandEntityReferences(false);
			domBuilder = domFactory.newDocumentBuilder();
			Document dom = domBuilder.parse(new File(configFilePath));
			
			// The root element, past any comment, DOCTYPE or processing instruction before it.
			Node root = dom.getDocumentElement();
			NodeList nodeList = root.getChildNodes();
			// The first pass counts only element children so the array is sized exactly. Text and
			// comment nodes between elements are skipped in both passes, so j ends at cnt.
			int cnt = 0;
			for(int i=0; i<nodeList.getLength(); i++){
				Node node = nodeList.item(i);
				if(node.getNodeType() == Node.ELEMENT_NODE){
					cnt++;
				}
			}
			avList = new AV[cnt];
			
			int j=0;
			for(int i=0; i<nodeList.getLength(); i++){
				Node node = nodeList.item(i);
				if(node.getNodeType() == Node.ELEMENT_NODE){
					NamedNodeMap map = node.getAttributes();
					String name = null;
					String value = null;
					// Attributes with other names are ignored. Unset booleans stay false, and
					// unset strings stay null.
					avList[j] = new AV();
					for(int k=0; k<map.getLength(); k++){
						Node att = map.item(k);
						name = att.getNodeName();
						value = att.getNodeValue();
						if(name.equals("name")){
							avList[j].name = value;
						}
						else if(name.equals("type")){
							avList[j].type = value;
						}
						else if(name.equals("matcher")){
							avList[j].matcher = value;
						}
						else if(name.equals("dic")){
							// Joined to qaHome with "/". For example, qaHome "/qa" and dic
							// "dic/a.txt" give "/qa/dic/a.txt". The same rule holds for rmv_dic.
							avList[j].dic = qaHome + "/" + value;
						}
						else if(name.equals("rmv_dic")){
							avList[j].rmv_dic = qaHome + "/" + value;
						}
						else if(name.equals("targetTag")){
							avList[j].targetTag = value;
						}
						else if(name.equals("useSynonym")){
							avList[j].useSynonym = Boolean.parseBoolean(value);
						}
						else if(name.equals("remain")){
							avList[j].remain = Boolean.parseBoolean(value);
						}
						else if(name.equals("irField")){
							avList[j].irField = value;
						}
						else if(name.equals("modType")){
							// A value not listed here leaves modType at its default of 0.
							if(value.equals("MATCH")){
								avList[j].modType = QAConst.MODTYPE_MATCH;
							}
							else if(value.equals("RANGE")){
								avList[j].modType = QAConst.MODTYPE_RANGE;
							}
							else if(value.equals("PRE_ADJUST")){
								avList[j].modType = QAConst.MODTYPE_PRE_ADJUST;
							}
							else if(value.equals("PRE_NOT")){
								avList[j].modType = QAConst.MODTYPE_PRE_NOT;
							}
							else if(value.equals("RANGE-SPLIT")){
								avList[j].modType = QAConst.MODTYPE_RANGE_SPLIT;
							}
						}
						else if(name.equals("irCollection") && !value.equals("*")){
							// Splits on runs of commas and spaces, so "a, b c" gives {a, b, c},
							// and repeated names collapse in the set.
							String[] collections = value.split("[, ]+");
							avList[j].irCollectionSet = new HashSet<String>();
							for(int l=0;l<collections.length;l++){
								avList[j].irCollectionSet.add(collections[l]);
							}
						}
					}
					j++;
				}
			}
		} catch (ParserConfigurationException e) {
			String msg = "AV list 설정파일 " + configFilePath + "을 읽는 도중 문제가 발생했습니다.\n";
			msg += "error at " + e.getLocalizedMessage();
			throw new QueryAnalyzerException(msg);	
		} catch (SAXException e) {
			String msg = "AV list 설정파일 " + configFilePath + "을 읽는 도중 문제가 발생했습니다.\n";
			msg += "error at " + e.getLocalizedMessage();
			throw new QueryAnalyzerException(msg);	
		}	catch (FileNotFoundException e){	
			throw new QueryAnalyzerException("AV list 설정파일 " + configFilePath + "을 찾을 수 없습니다.");
		}	catch (IOException e){	
			throw new QueryAnalyzerException("AV list 설정파일 " + configFilePath + "을 읽는 도중 오류가 발생했습니다.");
		}
		
		if(!oneAVName.equals("ALL")){
			boolean isFind = false;
			AV[] newAvList = new AV[1];
			// the last AV with a matching name wins
			for(int i=0; i<avList.length; i++){
				if(avList[i].name.equals(oneAVName)){
					isFind = true;
					newAvList[0] = avList[i];
				}
			}
			if(isFind){
				avList = newAvList;
			}
			else{
				// A missing name is an error rather than an empty list.
				throw new QueryAnalyzerException("추출 하고자 하는 AV 이름이 없습니다. " + oneAVName);
			}
		}
	}
	
	/**
	 * Returns the internal array itself, so callers share it.
	 */
	public AV[] getAVList(){
		return avList;
	}
}
