// Stand-in for the engine common library's definition beans: every bean maps its fields to XML.
@XmlAccessorType(XmlAccessType.FIELD)
package com.ralnoro.analytics.ph.common.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
