<?xml version = '1.0' encoding = 'UTF-8' standalone = 'yes'?>
<feed
xmlns = 'http://www.w3.org/2005/Atom'
xmlns:cap = 'urn:oasis:names:tc:emergency:cap:1.1'
xmlns:ha = 'http://www.alerting.net/namespace/index_1.0'
>
<id>https://alerts.weather.gov/cap/us.atom</id>
<logo>https://alerts.weather.gov/images/xml_logo.gif</logo>
<generator>NWS CAP Server</generator>
<updated>2025-05-01T08:10:00-04:00</updated>
<author>
<name>w-nws.webmaster@noaa.gov</name>
</author>
<title>Current Watches, Warnings and Advisories for the United States Issued by the National Weather Service</title>
<link href='https://alerts.weather.gov/cap/us.atom'/>

<entry>
<id>https://alerts.weather.gov/cap/wwacapget.php?x=NC125F3A9C1E0A0.SmallCraftAdvisory.125F3A9C9B40NC.MHXMWWMHX.5a1c</id>
<updated>2025-05-01T04:05:00-04:00</updated>
<published>2025-05-01T04:05:00-04:00</published>
<author>
<name>w-nws.webmaster@noaa.gov</name>
</author>
<title>Test Surf Advisory issued May 01 at 4:05AM EDT until May 02 at 6:00AM EDT by NWS Newport/Morehead City NC</title>
<link href='https://alerts.weather.gov/cap/wwacapget.php?x=NC125F3A9C1E0A0.SmallCraftAdvisory.125F3A9C9B40NC.MHXMWWMHX.5a1c'/>
<summary>...SMALL CRAFT ADVISORY IN EFFECT UNTIL 6 AM EDT FRIDAY... * WHAT...Southwest winds 15 to 20 kt with gusts up to 25 kt and seas 4 to 6 ft. * WHERE...Coastal waters from Oregon Inlet to Cape Hatteras out 20 nm. * WHEN...Until 6 AM EDT Friday.</summary>
<cap:event>Test Surf Advisory</cap:event>
<cap:effective>2025-05-01T04:05:00-04:00</cap:effective>
<cap:expires>2025-05-02T06:00:00-04:00</cap:expires>
<cap:status>Actual</cap:status>
<cap:msgType>Alert</cap:msgType>
<cap:category>Met</cap:category>
<cap:urgency>Expected</cap:urgency>
<cap:severity>Minor</cap:severity>
<cap:certainty>Likely</cap:certainty>
<cap:areaDesc>S of Oregon Inlet NC to Cape Hatteras NC out 20 nm</cap:areaDesc>
<cap:polygon></cap:polygon>
<cap:geocode>
<valueName>FIPS6</valueName>
<value>075152</value>
</cap:geocode>
<cap:parameter>
<valueName>VTEC</valueName>
<value></value>
</cap:parameter>
</entry>

<entry>
<id>https://alerts.weather.gov/cap/wwacapget.php?x=MA125F3AA0B2D8C.GaleWarning.125F3AA1A3E0MA.BOXMWWBOX.77f0</id>
<updated>2025-05-01T03:47:00-04:00</updated>
<published>2025-05-01T03:47:00-04:00</published>
<author>
<name>w-nws.webmaster@noaa.gov</name>
</author>
<title>Test Storm Warning issued May 01 at 3:47AM EDT until May 01 at 8:00PM EDT by NWS Boston/Norton MA</title>
<link href='https://alerts.weather.gov/cap/wwacapget.php?x=MA125F3AA0B2D8C.GaleWarning.125F3AA1A3E0MA.BOXMWWBOX.77f0'/>
<summary>...GALE WARNING IN EFFECT UNTIL 8 PM EDT THIS EVENING... * WHAT...West winds 25 to 30 kt with gusts up to 35 kt and seas 7 to 10 ft. * WHERE...Coastal waters east of Cape Cod. * WHEN...Until 8 PM EDT this evening.</summary>
<cap:event>Test Storm Warning</cap:event>
<cap:effective>2025-05-01T03:47:00-04:00</cap:effective>
<cap:expires>2025-05-01T20:00:00-04:00</cap:expires>
<cap:status>Actual</cap:status>
<cap:msgType>Alert</cap:msgType>
<cap:category>Met</cap:category>
<cap:urgency>Expected</cap:urgency>
<cap:severity>Moderate</cap:severity>
<cap:certainty>Likely</cap:certainty>
<cap:areaDesc>Coastal Waters East of Ipswich Bay and the Stellwagen Bank National Marine Sanctuary</cap:areaDesc>
<cap:polygon></cap:polygon>
<cap:geocode>
<valueName>FIPS6</valueName>
<value>073251</value>
</cap:geocode>
<cap:parameter>
<valueName>VTEC</valueName>
<value></value>
</cap:parameter>
</entry>
</feed>
