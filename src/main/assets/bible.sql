CREATE TABLE libros (_id INTEGER PRIMARY KEY, nombre TEXT NOT NULL);
CREATE TABLE versiculos (_id INTEGER PRIMARY KEY, libro INTEGER, capitulo INTEGER, numero INTEGER, texto TEXT);
CREATE TABLE favoritos (_id INTEGER PRIMARY KEY, libro INTEGER, capitulo INTEGER, numero INTEGER);
CREATE TABLE marcados (_id INTEGER PRIMARY KEY, libro INTEGER, capitulo INTEGER, numero INTEGER);
CREATE TABLE notas (_id INTEGER PRIMARY KEY, libro INTEGER, capitulo INTEGER, numero INTEGER, nota TEXT, fecha TEXT);
INSERT INTO libros (_id, nombre) VALUES
(1, 'Génesis'), (2, 'Éxodo'), (3, 'Levítico'), (4, 'Números'), (5, 'Deuteronomio'), (6, 'Josué'),
(7, 'Jueces'), (8, 'Rut'), (9, '1 Samuel'), (10, '2 Samuel'), (11, '1 Reyes'), (12, '2 Reyes'),
(13, '1 Crónicas'), (14, '2 Crónicas'), (15, 'Esdras'), (16, 'Nehemías'), (17, 'Ester'), (18, 'Job'),
(19, 'Salmos'), (20, 'Proverbios'), (21, 'Eclesiastés'), (22, 'Cantares'), (23, 'Isaías'),
(24, 'Jeremías'), (25, 'Lamentaciones'), (26, 'Ezequiel'), (27, 'Daniel'), (28, 'Oseas'), (29, 'Joel'),
(30, 'Amós'), (31, 'Abdías'), (32, 'Jonás'), (33, 'Miqueas'), (34, 'Nahúm'), (35, 'Habacuc'),
(36, 'Sofonías'), (37, 'Hageo'), (38, 'Zacarías'), (39, 'Malaquías'),
(40, 'Mateo'), (41, 'Marcos'), (42, 'Lucas'), (43, 'Juan'), (44, 'Hechos'), (45, 'Romanos'),
(46, '1 Corintios'), (47, '2 Corintios'), (48, 'Gálatas'), (49, 'Efesios'), (50, 'Filipenses'),
(51, 'Colosenses'), (52, '1 Tesalonicenses'), (53, '2 Tesalonicenses'), (54, '1 Timoteo'),
(55, '2 Timoteo'), (56, 'Tito'), (57, 'Filemón'), (58, 'Hebreos'), (59, 'Santiago'), (60, '1 Pedro'),
(61, '2 Pedro'), (62, '1 Juan'), (63, '2 Juan'), (64, '3 Juan'), (65, 'Judas'), (66, 'Apocalipsis');
INSERT INTO versiculos (_id, libro, capitulo, numero, texto) VALUES
(1, 1, 1, 1, 'En el principio crió Dios los cielos y la tierra.'),
(2, 1, 1, 2, 'Y la tierra estaba desordenada y vacía, y las tinieblas estaban sobre la haz del abismo, y el Espíritu de Dios se movía sobre la haz de las aguas.'),
(3, 1, 1, 3, 'Y dijo Dios: Sea la luz: y fué la luz.'),
(4, 1, 1, 4, 'Y vió Dios que la luz era buena: y apartó Dios la luz de las tinieblas.'),
(5, 1, 1, 5, 'Y llamó Dios á la luz Día, y á las tinieblas llamó Noche: y fué la tarde y la mañana un día.'),
(6, 1, 2, 1, 'Y fueron acabados los cielos y la tierra, y todo su ornamento.'),
(7, 1, 2, 2, 'Y acabó Dios en el día séptimo su obra que hizo, y reposó el día séptimo de toda su obra que había hecho.'),
(8, 1, 2, 3, 'Y bendijo Dios al día séptimo, y santificólo, porque en él reposó de toda su obra que había Dios criado y hecho.'),
(9, 19, 23, 1, 'Jehová es mi pastor; nada me faltará.'),
(10, 19, 23, 2, 'En lugares de delicados pastos me hará yacer: junto á aguas de reposo me pastoreará.'),
(11, 19, 23, 3, 'Confortará mi alma; guiaráme por sendas de justicia por amor de su nombre.'),
(12, 43, 3, 16, 'Porque de tal manera amó Dios al mundo, que ha dado á su Hijo unigénito, para que todo aquel que en él cree, no se pierda, mas tenga vida eterna.'),
(13, 43, 3, 17, 'Porque no envió Dios á su Hijo al mundo, para que condene al mundo, mas para que el mundo sea salvo por él.');
