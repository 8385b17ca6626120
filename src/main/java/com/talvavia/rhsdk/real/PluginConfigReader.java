/*
 * Loads plugin entries from a classpath XML resource when constructed, groups them by their type
 * attribute, and hands out the list for the default type. loadConfig finds the resource through
 * the thread context class loader and parses it with DOM. For each plugin child of the root it
 * builds a PluginInfo from the type, name and alias attributes, skipping blank names. Any failure
 * is caught and printed, keeping the entries stored before it. findPlugins returns the map's own
 * list, or a new empty list for an unknown type.
 */
package com.talvavia.rhsdk.real;

import com.talvavia.rhsdk.utils.LogHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 用于读取组件配置的类
 */
public class PluginConfigReader {
    private final String defaultType = "sdk_channel"; // 默认的类型
    private final String logTag = PluginConfigReader.class.getSimpleName();

    // key:插件类型。 value:插件类型下的插件列表。
    private final Map<String, List<PluginInfo>> pluginsByType = new HashMap<>();

    // 构造时读取配置文件数据
    public PluginConfigReader() {
        // Every new instance reads and parses the resource again; nothing is cached across
        // instances.
        loadConfig();
    }

    // 返回 sdk_channel 类型下的插件
    public List<PluginInfo> getDefaultPlugins() {
        return findPlugins(defaultType);
    }

    /**
     * 根据插件类型，查找插件列表。
     *
     * @param type 插件类型
     * @return 返回插件类型下的插件列表
     */
    private List<PluginInfo> findPlugins(String type) {
        List<PluginInfo> res = new ArrayList<>();
        // A linear scan over the map's entries, so a type with no entry falls through and the
        // fresh empty list is returned instead of null.
        for (Map.Entry<String, List<PluginInfo>> item : pluginsByType.entrySet()) {
            if (item.getKey().equals(type)) {
                res = item.getValue();
                break;
            }
        }
        return res;
    }

    // 打印错误日志
    private void logError(String tag, String msg) {
        LogHelper.e(logTag + "_" + tag, msg);
    }

    private void logInfo(String msg) {
        // Logs under the bare class tag, while logError adds an underscore and a caller tag.
        LogHelper.e(logTag, msg);
    }

    // 加载配置文件
    private void loadConfig() {
        InputStream i = null;

        try {
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            String cfgFileName = "assets/shbsdk_plugin_config.xml";
            // The path is resolved from the classpath root, not the file system.
            i = classLoader.getResourceAsStream(cfgFileName);
            // With no resource found, this logs and returns, leaving the map empty on first load;
            // the finally block still runs.
            if (i == null) {
                logError("loadComponentInfo", "读取配置文件: " + cfgFileName);
                return;
            }

            // 清除旧的插件数据
            pluginsByType.clear();

            // 读取
            DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
            DocumentBuilder doc = domfac.newDocumentBuilder();
            Document document = doc.parse(i);
            Node rootNode = document.getDocumentElement();
            NodeList children = rootNode.getChildNodes();
            for (int j = 0; j < children.getLength(); ++j) {
                Node n = children.item(j);
                // Skips whitespace text nodes between elements; comments or other elements fall
                // past the plugin check and are ignored.
                if (!"#text".equals(n.getNodeName())) {
                    if ("plugin".equals(n.getNodeName())) {
                        NamedNodeMap attrs = n.getAttributes();
                        // If a plugin element lacks type, name or alias, getNamedItem returns null
                        // and this throws; the catch then ends the loop, keeping only plugins read
                        // so far.
                        String ptype = attrs.getNamedItem("type").getNodeValue();
                        String pname = attrs.getNamedItem("name").getNodeValue();
                        // Trimming turns a name like " wx " into "wx", and an all-space name into
                        // "", which is then skipped.
                        String pname_tr = (pname == null ? "" : pname.trim());
                        String palias = attrs.getNamedItem("alias").getNodeValue();
                        String palias_tr = (palias == null ? "" : palias.trim());

                        if (!pname_tr.isEmpty()) {
                            // The list is created on first use and put back each time; two
                            // sdk_channel plugins give one list of two. Duplicate names are not
                            // merged.
                            List<PluginInfo> plist = pluginsByType.get(ptype);
                            if (plist == null) {
                                plist = new ArrayList<>();
                            }

                            PluginInfo pinfo = new PluginInfo();
                            pinfo.setName(pname_tr).setType(ptype).setAlias(palias_tr);
                            plist.add(pinfo);
                            pluginsByType.put(ptype, plist);
                            logInfo(pinfo.toString());
                        }
                    }
                } // #text
            } // for j
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (i != null) {
                try {
                    // Closed in finally so the stream is released on success, early return or
                    // exception alike.
                    i.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 单个插件的数据。
     * 名字，类型，别名
     */
    public static class PluginInfo {
        private String name;
        private String type;
        private String alias;

        public PluginInfo setName(String name) {
            this.name = name;
            return this;
        }

        public String getName() {
            // Only the name is trimmed and null-mapped on read; getType and getAlias return stored
            // values unchanged.
            return name == null ? "" : name.trim();
        }

        public PluginInfo setType(String type) {
            this.type = type;
            return this;
        }

        public String getType() {
            return type;
        }

        public PluginInfo setAlias(String alias) {
            this.alias = alias;
            return this;
        }

        public String getAlias() {
            return alias;
        }

        @Override
        public String toString() {
            // Prints the raw fields, so an unset field shows as null.
            return "{" +
                    "name='" + name + '\'' +
                    ", type='" + type + '\'' +
                    ", alias='" + alias + '\'' +
                    '}';
        }
    }
}
